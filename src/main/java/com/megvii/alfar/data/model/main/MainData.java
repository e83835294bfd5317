/*
 * An empty class with no fields or methods.
 */
package com.megvii.alfar.data.model.main;

public class MainData {
}
