/*
 * Holds two int compile-time constants with the consecutive values 2131034112 and 2131034113.
 */
package com.actionbarsherlock;

public final class R$xml {
    public static final int preferences = 2131034112;
    public static final int searchable = 2131034113;
}
