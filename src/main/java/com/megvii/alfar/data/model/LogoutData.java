/*
 * Field-less BaseModel subtype with no members beyond those inherited.
 */
package com.megvii.alfar.data.model;

public class LogoutData extends BaseModel {
}
