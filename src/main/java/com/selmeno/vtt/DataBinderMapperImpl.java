/*
 * Maps data-binding layouts to their binding classes for this module. A layout resource id is
 * first turned into a private ordinal through INTERNAL_LAYOUT_ID_LOOKUP. The root view's tag is
 * then checked against the expected "layout/<name>_0" string before the matching BindingImpl is
 * built. The reverse lookups, from tag string to layout id and from variable id to name, use the
 * two lazily loaded holder classes at the bottom. Each layout is registered in the ordinal
 * constants, the static block, the switch and InnerLayoutIdLookup, so adding one means editing all
 * of them.
 */
package com.selmeno.vtt;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.selmeno.vtt.databinding.ActivityAgreementBindingImpl;
import com.selmeno.vtt.databinding.ActivityLocalToTextBindingImpl;
import com.selmeno.vtt.databinding.ActivityMainBindingImpl;
import com.selmeno.vtt.databinding.ActivityRealtToTextBindingImpl;
import com.selmeno.vtt.databinding.ActivityRecorderBindingImpl;
import com.selmeno.vtt.databinding.ActivityTextToSpeechBindingImpl;
import com.selmeno.vtt.databinding.FragmentHomeBindingImpl;
import com.selmeno.vtt.databinding.FragmentLibraryBindingImpl;
import com.selmeno.vtt.databinding.FragmentMyBindingImpl;
import com.selmeno.vtt.databinding.ItemLibraryFileBindingImpl;
import com.selmeno.vtt.databinding.ViewTipsBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Ordinals start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 is kept to
   * mean the layout does not belong to this mapper.
   */
  private static final int LAYOUT_ACTIVITYAGREEMENT = 1;

  private static final int LAYOUT_ACTIVITYLOCALTOTEXT = 2;

  private static final int LAYOUT_ACTIVITYMAIN = 3;

  private static final int LAYOUT_ACTIVITYREALTTOTEXT = 4;

  private static final int LAYOUT_ACTIVITYRECORDER = 5;

  private static final int LAYOUT_ACTIVITYTEXTTOSPEECH = 6;

  private static final int LAYOUT_FRAGMENTHOME = 7;

  private static final int LAYOUT_FRAGMENTLIBRARY = 8;

  private static final int LAYOUT_FRAGMENTMY = 9;

  private static final int LAYOUT_ITEMLIBRARYFILE = 10;

  private static final int LAYOUT_VIEWTIPS = 11;

  /**
   * Keyed by R.layout id and filled once in the static block below; after that it is only read.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(11);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_agreement, LAYOUT_ACTIVITYAGREEMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_local_to_text, LAYOUT_ACTIVITYLOCALTOTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_realt_to_text, LAYOUT_ACTIVITYREALTTOTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_recorder, LAYOUT_ACTIVITYRECORDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_text_to_speech, LAYOUT_ACTIVITYTEXTTOSPEECH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_library, LAYOUT_FRAGMENTLIBRARY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_my, LAYOUT_FRAGMENTMY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_library_file, LAYOUT_ITEMLIBRARYFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_tips, LAYOUT_VIEWTIPS);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.fragment_home maps to 7 and reaches the LAYOUT_FRAGMENTHOME case, while
    // any other layout id yields 0 and falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // An untagged root cannot be checked against a layout variant, so it fails hard instead of
      // returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYAGREEMENT: {
          // The tag must be exactly the "_0" string; a tag for the right layout in any other form
          // throws instead of binding.
          if ("layout/activity_agreement_0".equals(tag)) {
            return new ActivityAgreementBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_agreement is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOCALTOTEXT: {
          if ("layout/activity_local_to_text_0".equals(tag)) {
            return new ActivityLocalToTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_local_to_text is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREALTTOTEXT: {
          if ("layout/activity_realt_to_text_0".equals(tag)) {
            return new ActivityRealtToTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_realt_to_text is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRECORDER: {
          if ("layout/activity_recorder_0".equals(tag)) {
            return new ActivityRecorderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_recorder is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTEXTTOSPEECH: {
          if ("layout/activity_text_to_speech_0".equals(tag)) {
            return new ActivityTextToSpeechBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_text_to_speech is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOME: {
          if ("layout/fragment_home_0".equals(tag)) {
            return new FragmentHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLIBRARY: {
          if ("layout/fragment_library_0".equals(tag)) {
            return new FragmentLibraryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_library is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMY: {
          if ("layout/fragment_my_0".equals(tag)) {
            return new FragmentMyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_my is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLIBRARYFILE: {
          if ("layout/item_library_file_0".equals(tag)) {
            return new ItemLibraryFileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_library_file is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWTIPS: {
          if ("layout/view_tips_0".equals(tag)) {
            return new ViewTipsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_tips is invalid. Received: " + tag);
        }
      }
    }
    // Null tells the caller this mapper has no binding for the layout id.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Multi-root variant: a null or empty array yields null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked, and an untagged first view throws even though no
      // case can follow.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No layout has a case in this switch, so a known layout id still ends at return null after
      // the tag check.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same value an unknown tag gets.
    if (tag == null) {
      return 0;
    }
    // Example: "layout/view_tips_0" returns R.layout.view_tips, while "layout/view_tips_1" is
    // absent and returns 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only ids 0 and 1 have names; SparseArray.get returns null for any other id.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Declares the base adapters library mapper as the single dependency of this mapper.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class whose table is built on first access to sKeys, not when the outer class loads;
   * its entries must match the BR constants, _all as 0 and file as 1.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "file");
    }
  }

  /**
   * Reverse table from tag string to layout id; its keys must equal the tag strings tested in
   * getDataBinder, or getLayoutId returns 0 for a valid tag.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(11);

    static {
      sKeys.put("layout/activity_agreement_0", com.selmeno.vtt.R.layout.activity_agreement);
      sKeys.put("layout/activity_local_to_text_0", com.selmeno.vtt.R.layout.activity_local_to_text);
      sKeys.put("layout/activity_main_0", com.selmeno.vtt.R.layout.activity_main);
      sKeys.put("layout/activity_realt_to_text_0", com.selmeno.vtt.R.layout.activity_realt_to_text);
      sKeys.put("layout/activity_recorder_0", com.selmeno.vtt.R.layout.activity_recorder);
      sKeys.put("layout/activity_text_to_speech_0", com.selmeno.vtt.R.layout.activity_text_to_speech);
      sKeys.put("layout/fragment_home_0", com.selmeno.vtt.R.layout.fragment_home);
      sKeys.put("layout/fragment_library_0", com.selmeno.vtt.R.layout.fragment_library);
      sKeys.put("layout/fragment_my_0", com.selmeno.vtt.R.layout.fragment_my);
      sKeys.put("layout/item_library_file_0", com.selmeno.vtt.R.layout.item_library_file);
      sKeys.put("layout/view_tips_0", com.selmeno.vtt.R.layout.view_tips);
    }
  }
}
