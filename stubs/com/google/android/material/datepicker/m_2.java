/*
 * Stand-in for an obfuscated Material date-picker class that only ActionClickListener's dead
 * case 9 names; nothing creates one. Just the member that case calls.
 */
package com.google.android.material.datepicker;

public class m_2 {
    public void h() {
    }
}
