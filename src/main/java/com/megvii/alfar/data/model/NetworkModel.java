/*
 * Empty standalone class; unlike the other models, it does not extend BaseModel.
 */
package com.megvii.alfar.data.model;

public class NetworkModel {
}
