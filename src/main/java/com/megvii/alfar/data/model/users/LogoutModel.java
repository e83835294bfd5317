/*
 * Empty type with no fields; only its type carries meaning.
 */
package com.megvii.alfar.data.model.users;

public class LogoutModel {
}
