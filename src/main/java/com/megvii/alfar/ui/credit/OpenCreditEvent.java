/*
 * Declares an empty class with no fields, so its instances carry no data.
 */
package com.megvii.alfar.ui.credit;

public class OpenCreditEvent {
}
