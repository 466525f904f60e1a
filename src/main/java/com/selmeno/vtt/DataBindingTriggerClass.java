/*
 * Empty public class that declares no fields, methods or behaviour.
 */
package com.selmeno.vtt;

public class DataBindingTriggerClass {
}
