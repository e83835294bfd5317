/*
 * Field-less BaseModel subtype; instances hold no data of their own.
 */
package com.megvii.alfar.data.model;

public class EmptyData extends BaseModel {
}
