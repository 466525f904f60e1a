/*
 * Data-binding variable ids; these numbers must match InnerBrLookup in DataBinderMapperImpl.
 */
package com.selmeno.vtt;

public class BR {
  public static final int _all = 0;

  public static final int file = 1;
  
}
