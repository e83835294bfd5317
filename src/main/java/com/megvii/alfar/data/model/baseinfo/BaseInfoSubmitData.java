/*
 * Empty Serializable class; it declares no fields, constructors or methods.
 */
package com.megvii.alfar.data.model.baseinfo;

import java.io.Serializable;

public class BaseInfoSubmitData implements Serializable {
}
