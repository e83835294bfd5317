/*
 * Stand-in for the Getui push SDK (not served, a vendor's push service): the result of a command sent to the push
 * service. The stand-in has no push service, so none is ever made.
 */
package com.igexin.sdk.message;

public class GTCmdMessage {
}
