/*
 * Has no fields, so Gson reads nothing from the body into it.
 */
package com.megvii.alfar.data.model.identify;

public class UploadLiveResponse {
}
