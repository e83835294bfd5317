/*
 * Field-less BaseModel subtype; it adds no state or behavior.
 */
package com.megvii.alfar.data.model;

public class SignUpData extends BaseModel {
}
