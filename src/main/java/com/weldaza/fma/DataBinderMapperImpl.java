/*
 * Maps Android layout resources to generated data-binding classes for this module. A layout
 * resource id is first turned into a small local code through layoutResToCode. getDataBinder then
 * switches on that code, checks the view's tag against the one expected string for that layout and
 * constructs the matching binding. getLayoutId works the other way, from tag string to resource
 * id, through InnerLayoutIdLookup, and convertBrIdToString turns binding-variable ids into names
 * through InnerBrLookup. collectDependencies supplies two further mapper instances alongside this
 * one.
 */
package com.weldaza.fma;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.weldaza.yogasenses.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.binding.BookingActionBinding;
import app.binding.ClassDetailBinding;
import app.binding.ClassDetailBindingImpl;
import app.binding.ClassStaffListBindingImpl;
import app.binding.DialogReviewDetailBinding;
import app.binding.EnrollmentDetailBindingImpl;
import app.binding.StaffDetailBindingImpl;
import app.binding.EmptyScreenLayoutBinding;
import app.binding.EmptyVisitBinding;
import app.binding.FragmentHomeBindingImpl;
import app.binding.HomeTextBinding;
import app.binding.NewVideosBindingImpl;
import app.binding.NextVisitBinding;
import app.binding.PerformanceMetricsLineChartBindingImpl;
import app.binding.PrerequisiteBindingImpl;
import app.binding.PromoThumbnailBinding;
import app.binding.ReplaceableTextBinding;
import app.binding.ReviewHeaderBinding;
import app.binding.SelectSpotBinding;
import app.binding.UpcomingClassesBinding;
import app.binding.UserSelectionBindingImpl;
import app.binding.UserSwitchBinding;
import app.binding.ViewClassUserBinding;
import app.binding.ViewCustomChartMarkerBinding;
import app.binding.ViewFragmentHomeShimmerBinding;
import app.binding.ViewHomeIncentivizedReferralBannerModuleBinding;
import app.binding.ViewHomeMilestonesModuleBinding;
import app.binding.ViewLastVisitModuleBinding;
import app.binding.ViewPerformanceMetricsSummaryItemBinding;
import app.binding.ViewUpcomingClassBinding;
import app.binding.ViewUserItemBinding;
import app.binding.ViewUserSelectionPopupBinding;
import app.binding.ViewVideoThumbnailBinding;
import app.binding.ViewWhatsHotModuleBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes for the layouts handled here, numbered 1 to 35 in alphabetical order of layout
   * name. They are not resource ids; they only need to be distinct and above zero.
   * SparseIntArray.get returns 0 for an id it does not hold, and getDataBinder treats any code of
   * 0 or less as an unregistered layout.
   */
  private static final int LAYOUT_DIALOGBOOKINGCONFIRMED = 1;

  private static final int LAYOUT_DIALOGREVIEWDETAIL = 2;

  private static final int LAYOUT_EMPTYSCREENLAYOUT = 3;

  private static final int LAYOUT_FRAGMENTCLASSDETAIL = 4;

  private static final int LAYOUT_FRAGMENTHOME = 5;

  private static final int LAYOUT_FRAGMENTSCHEDULEENROLLMENTDETAIL = 6;

  private static final int LAYOUT_FRAGMENTSTAFFDETAIL = 7;

  private static final int LAYOUT_FRAGMENTUSERSELECTION = 8;

  private static final int LAYOUT_REVIEWHEADER = 9;

  private static final int LAYOUT_VIEWCHECKOUTUSER = 10;

  private static final int LAYOUT_VIEWCLASSDESCRIPTION = 11;

  private static final int LAYOUT_VIEWCLASSHEADER = 12;

  private static final int LAYOUT_VIEWCLASSSPOTRESERVATION = 13;

  private static final int LAYOUT_VIEWCLASSSTAFFANDASSISTANTS = 14;

  private static final int LAYOUT_VIEWCLASSSTAFFV2 = 15;

  private static final int LAYOUT_VIEWCLASSUSER = 16;

  private static final int LAYOUT_VIEWCUSTOMCHARTMARKER = 17;

  private static final int LAYOUT_VIEWCUSTOMMESSAGEMODULE = 18;

  private static final int LAYOUT_VIEWFRAGMENTHOMESHIMMER = 19;

  private static final int LAYOUT_VIEWHOMEINCENTIVIZEDREFERRALBANNERMODULE = 20;

  private static final int LAYOUT_VIEWHOMEMILESTONESMODULE = 21;

  private static final int LAYOUT_VIEWLASTVISITMODULE = 22;

  private static final int LAYOUT_VIEWMORETEXTVIEW = 23;

  private static final int LAYOUT_VIEWNEWVIDEOSMODULE = 24;

  private static final int LAYOUT_VIEWNEXTVISITMODULE = 25;

  private static final int LAYOUT_VIEWNOUPCOMINGVISITMODULE = 26;

  private static final int LAYOUT_VIEWPERFORMANCEMETRICSLINECHART = 27;

  private static final int LAYOUT_VIEWPERFORMANCEMETRICSSUMMARYITEM = 28;

  private static final int LAYOUT_VIEWUPCOMINGCLASS = 29;

  private static final int LAYOUT_VIEWUPCOMINGCLASSESMODULE = 30;

  private static final int LAYOUT_VIEWUSERITEM = 31;

  private static final int LAYOUT_VIEWUSERSELECTIONPOPUP = 32;

  private static final int LAYOUT_VIEWVIDEOTHUMBNAIL = 33;

  private static final int LAYOUT_VIEWWHATSHOTMODULE = 34;

  /**
   * This is the highest code; the SparseIntArray and the HashMap below are both sized for this
   * count of 35.
   */
  private static final int LAYOUT_VIEWWHATSHOTTHUMBNAIL = 35;

  /**
   * Maps resource id to local code. It is filled once by the static initializer below and
   * afterwards only read by the two getDataBinder overloads.
   */
  private static final SparseIntArray layoutResToCode = new SparseIntArray(35);

  static {
    // A layout handled by this mapper appears in three places, all keyed by layout name: this
    // table, InnerLayoutIdLookup, and a case in getDataBinder that builds its binding.
    layoutResToCode.put(R.layout.dialog_booking_confirmed, LAYOUT_DIALOGBOOKINGCONFIRMED);
    layoutResToCode.put(R.layout.dialog_review_detail, LAYOUT_DIALOGREVIEWDETAIL);
    layoutResToCode.put(R.layout.empty_screen_layout, LAYOUT_EMPTYSCREENLAYOUT);
    layoutResToCode.put(R.layout.fragment_class_detail, LAYOUT_FRAGMENTCLASSDETAIL);
    layoutResToCode.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    layoutResToCode.put(R.layout.fragment_schedule_enrollment_detail, LAYOUT_FRAGMENTSCHEDULEENROLLMENTDETAIL);
    layoutResToCode.put(R.layout.fragment_staff_detail, LAYOUT_FRAGMENTSTAFFDETAIL);
    layoutResToCode.put(R.layout.fragment_user_selection, LAYOUT_FRAGMENTUSERSELECTION);
    layoutResToCode.put(R.layout.review_header, LAYOUT_REVIEWHEADER);
    layoutResToCode.put(R.layout.view_checkout_user, LAYOUT_VIEWCHECKOUTUSER);
    layoutResToCode.put(R.layout.view_class_description, LAYOUT_VIEWCLASSDESCRIPTION);
    layoutResToCode.put(R.layout.view_class_header, LAYOUT_VIEWCLASSHEADER);
    layoutResToCode.put(R.layout.view_class_spot_reservation, LAYOUT_VIEWCLASSSPOTRESERVATION);
    layoutResToCode.put(R.layout.view_class_staff_and_assistants, LAYOUT_VIEWCLASSSTAFFANDASSISTANTS);
    layoutResToCode.put(R.layout.view_class_staff_v2, LAYOUT_VIEWCLASSSTAFFV2);
    layoutResToCode.put(R.layout.view_class_user, LAYOUT_VIEWCLASSUSER);
    layoutResToCode.put(R.layout.view_custom_chart_marker, LAYOUT_VIEWCUSTOMCHARTMARKER);
    layoutResToCode.put(R.layout.view_custom_message_module, LAYOUT_VIEWCUSTOMMESSAGEMODULE);
    layoutResToCode.put(R.layout.view_fragment_home_shimmer, LAYOUT_VIEWFRAGMENTHOMESHIMMER);
    layoutResToCode.put(R.layout.view_home_incentivized_referral_banner_module, LAYOUT_VIEWHOMEINCENTIVIZEDREFERRALBANNERMODULE);
    layoutResToCode.put(R.layout.view_home_milestones_module, LAYOUT_VIEWHOMEMILESTONESMODULE);
    layoutResToCode.put(R.layout.view_last_visit_module, LAYOUT_VIEWLASTVISITMODULE);
    layoutResToCode.put(R.layout.view_more_text_view, LAYOUT_VIEWMORETEXTVIEW);
    layoutResToCode.put(R.layout.view_new_videos_module, LAYOUT_VIEWNEWVIDEOSMODULE);
    layoutResToCode.put(R.layout.view_next_visit_module, LAYOUT_VIEWNEXTVISITMODULE);
    layoutResToCode.put(R.layout.view_no_upcoming_visit_module, LAYOUT_VIEWNOUPCOMINGVISITMODULE);
    layoutResToCode.put(R.layout.view_performance_metrics_line_chart, LAYOUT_VIEWPERFORMANCEMETRICSLINECHART);
    layoutResToCode.put(R.layout.view_performance_metrics_summary_item, LAYOUT_VIEWPERFORMANCEMETRICSSUMMARYITEM);
    layoutResToCode.put(R.layout.view_upcoming_class, LAYOUT_VIEWUPCOMINGCLASS);
    layoutResToCode.put(R.layout.view_upcoming_classes_module, LAYOUT_VIEWUPCOMINGCLASSESMODULE);
    layoutResToCode.put(R.layout.view_user_item, LAYOUT_VIEWUSERITEM);
    layoutResToCode.put(R.layout.view_user_selection_popup, LAYOUT_VIEWUSERSELECTIONPOPUP);
    layoutResToCode.put(R.layout.view_video_thumbnail, LAYOUT_VIEWVIDEOTHUMBNAIL);
    layoutResToCode.put(R.layout.view_whats_hot_module, LAYOUT_VIEWWHATSHOTMODULE);
    layoutResToCode.put(R.layout.view_whats_hot_thumbnail, LAYOUT_VIEWWHATSHOTTHUMBNAIL);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Builds a new list with new mapper instances on each call. The first mapper comes from the
    // data-binding base-adapters library; the second is another package's generated
    // DataBinderMapperImpl.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.galrelor.android.pas.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int id) {
    // SparseArray.get returns null for an id with no entry, so any id outside 0 to 15 gives null.
    // For example, 6 gives "loading" and 16 gives null.
    String tmpBrName;
    tmpBrName = InnerBrLookup.sKeys.get(id);
    return tmpBrName;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id not registered above is absent, so get returns 0 and the method returns null
    // without looking at the view. A layout from another module takes this path.
    int result = layoutResToCode.get(layoutId);
    if (result <= 0) {
      return null;
    }
    // A view without a tag cannot be matched to a layout, so this is treated as an error that
    // throws, not as a miss that returns null.
    final Object tag = view.getTag();
    if(tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    // Each case accepts exactly one tag: "layout/", then the layout name, then "_0". These are the
    // same strings InnerLayoutIdLookup uses as keys. Any other tag throws
    // IllegalArgumentException, naming the layout and the tag received.
    switch(result) {
      case  LAYOUT_DIALOGREVIEWDETAIL: {
        if ("layout/dialog_review_detail_0".equals(tag)) {
          return new DialogReviewDetailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_review_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_EMPTYSCREENLAYOUT: {
        if ("layout/empty_screen_layout_0".equals(tag)) {
          return new EmptyScreenLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for empty_screen_layout is invalid. Received: " + tag);
      }
      // fragment_class_detail is bound by ClassDetailBinding, a different class from the
      // ClassDetailBindingImpl that view_class_header uses below.
      case  LAYOUT_FRAGMENTCLASSDETAIL: {
        if ("layout/fragment_class_detail_0".equals(tag)) {
          return new ClassDetailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_class_detail is invalid. Received: " + tag);
      }
      // Worked path: R.layout.fragment_home maps to code 5, which lands here. A tag of
      // "layout/fragment_home_0" yields a FragmentHomeBindingImpl, while "layout/fragment_home_1"
      // throws.
      case  LAYOUT_FRAGMENTHOME: {
        if ("layout/fragment_home_0".equals(tag)) {
          return new FragmentHomeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
      }
      // The schedule enrollment layout is bound by EnrollmentDetailBindingImpl, whose name drops
      // the schedule part.
      case  LAYOUT_FRAGMENTSCHEDULEENROLLMENTDETAIL: {
        if ("layout/fragment_schedule_enrollment_detail_0".equals(tag)) {
          return new EnrollmentDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_schedule_enrollment_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSTAFFDETAIL: {
        if ("layout/fragment_staff_detail_0".equals(tag)) {
          return new StaffDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_staff_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTUSERSELECTION: {
        if ("layout/fragment_user_selection_0".equals(tag)) {
          return new UserSelectionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_user_selection is invalid. Received: " + tag);
      }
      case  LAYOUT_REVIEWHEADER: {
        if ("layout/review_header_0".equals(tag)) {
          return new ReviewHeaderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for review_header is invalid. Received: " + tag);
      }
      // Binding class names do not always follow layout names; view_checkout_user is bound by
      // UserSwitchBinding.
      case  LAYOUT_VIEWCHECKOUTUSER: {
        if ("layout/view_checkout_user_0".equals(tag)) {
          return new UserSwitchBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_checkout_user is invalid. Received: " + tag);
      }
      // view_class_description is bound by PrerequisiteBindingImpl.
      case  LAYOUT_VIEWCLASSDESCRIPTION: {
        if ("layout/view_class_description_0".equals(tag)) {
          return new PrerequisiteBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_class_description is invalid. Received: " + tag);
      }
      // view_class_header is bound by ClassDetailBindingImpl, separate from the ClassDetailBinding
      // used for fragment_class_detail.
      case  LAYOUT_VIEWCLASSHEADER: {
        if ("layout/view_class_header_0".equals(tag)) {
          return new ClassDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_class_header is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWCLASSSTAFFANDASSISTANTS: {
        if ("layout/view_class_staff_and_assistants_0".equals(tag)) {
          return new ClassStaffListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_class_staff_and_assistants is invalid. Received: " + tag);
      }
      // Code 13 is handled after code 14. A switch matches by value, so the order of cases has no
      // effect.
      case  LAYOUT_VIEWCLASSSPOTRESERVATION: {
        if ("layout/view_class_spot_reservation_0".equals(tag)) {
          return new SelectSpotBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_class_spot_reservation is invalid. Received: " + tag);
      }
      // view_class_staff_v2 is bound by BookingActionBinding, not by a class named after staff.
      case  LAYOUT_VIEWCLASSSTAFFV2: {
        if ("layout/view_class_staff_v2_0".equals(tag)) {
          return new BookingActionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_class_staff_v2 is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWCLASSUSER: {
        if ("layout/view_class_user_0".equals(tag)) {
          return new ViewClassUserBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_class_user is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWCUSTOMCHARTMARKER: {
        if ("layout/view_custom_chart_marker_0".equals(tag)) {
          return new ViewCustomChartMarkerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_custom_chart_marker is invalid. Received: " + tag);
      }
      // view_custom_message_module is bound by HomeTextBinding.
      case  LAYOUT_VIEWCUSTOMMESSAGEMODULE: {
        if ("layout/view_custom_message_module_0".equals(tag)) {
          return new HomeTextBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_custom_message_module is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWFRAGMENTHOMESHIMMER: {
        if ("layout/view_fragment_home_shimmer_0".equals(tag)) {
          return new ViewFragmentHomeShimmerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_fragment_home_shimmer is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWHOMEINCENTIVIZEDREFERRALBANNERMODULE: {
        if ("layout/view_home_incentivized_referral_banner_module_0".equals(tag)) {
          return new ViewHomeIncentivizedReferralBannerModuleBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_home_incentivized_referral_banner_module is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWHOMEMILESTONESMODULE: {
        if ("layout/view_home_milestones_module_0".equals(tag)) {
          return new ViewHomeMilestonesModuleBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_home_milestones_module is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWLASTVISITMODULE: {
        if ("layout/view_last_visit_module_0".equals(tag)) {
          return new ViewLastVisitModuleBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_last_visit_module is invalid. Received: " + tag);
      }
      // view_more_text_view is bound by ReplaceableTextBinding.
      case  LAYOUT_VIEWMORETEXTVIEW: {
        if ("layout/view_more_text_view_0".equals(tag)) {
          return new ReplaceableTextBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_more_text_view is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWNEWVIDEOSMODULE: {
        if ("layout/view_new_videos_module_0".equals(tag)) {
          return new NewVideosBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_new_videos_module is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWNEXTVISITMODULE: {
        if ("layout/view_next_visit_module_0".equals(tag)) {
          return new NextVisitBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_next_visit_module is invalid. Received: " + tag);
      }
      // view_no_upcoming_visit_module is bound by EmptyVisitBinding, and view_next_visit_module
      // above by NextVisitBinding.
      case  LAYOUT_VIEWNOUPCOMINGVISITMODULE: {
        if ("layout/view_no_upcoming_visit_module_0".equals(tag)) {
          return new EmptyVisitBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_no_upcoming_visit_module is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWPERFORMANCEMETRICSLINECHART: {
        if ("layout/view_performance_metrics_line_chart_0".equals(tag)) {
          return new PerformanceMetricsLineChartBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_performance_metrics_line_chart is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWPERFORMANCEMETRICSSUMMARYITEM: {
        if ("layout/view_performance_metrics_summary_item_0".equals(tag)) {
          return new ViewPerformanceMetricsSummaryItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_performance_metrics_summary_item is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWUPCOMINGCLASS: {
        if ("layout/view_upcoming_class_0".equals(tag)) {
          return new ViewUpcomingClassBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_upcoming_class is invalid. Received: " + tag);
      }
      // The classes module layout uses UpcomingClassesBinding, while the single upcoming-class
      // layout above uses ViewUpcomingClassBinding.
      case  LAYOUT_VIEWUPCOMINGCLASSESMODULE: {
        if ("layout/view_upcoming_classes_module_0".equals(tag)) {
          return new UpcomingClassesBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_upcoming_classes_module is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWUSERITEM: {
        if ("layout/view_user_item_0".equals(tag)) {
          return new ViewUserItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_user_item is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWUSERSELECTIONPOPUP: {
        if ("layout/view_user_selection_popup_0".equals(tag)) {
          return new ViewUserSelectionPopupBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_user_selection_popup is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWVIDEOTHUMBNAIL: {
        if ("layout/view_video_thumbnail_0".equals(tag)) {
          return new ViewVideoThumbnailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_video_thumbnail is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWWHATSHOTMODULE: {
        if ("layout/view_whats_hot_module_0".equals(tag)) {
          return new ViewWhatsHotModuleBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_whats_hot_module is invalid. Received: " + tag);
      }
      // view_whats_hot_thumbnail is bound by PromoThumbnailBinding.
      case  LAYOUT_VIEWWHATSHOTTHUMBNAIL: {
        if ("layout/view_whats_hot_thumbnail_0".equals(tag)) {
          return new PromoThumbnailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for view_whats_hot_thumbnail is invalid. Received: " + tag);
      }
    }
    // Reached only for a positive code that has no case above, since every case either returns or
    // throws. The caller then gets null, just as for an unregistered layout.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Both a null tag and an unknown tag give 0. For example, "layout/review_header_0" gives
    // R.layout.review_header, while "layout/review_header_1" gives 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // A null or empty array gives null before the layout id is looked up.
    if(views == null || views.length == 0) {
      return null;
    }
    int result = layoutResToCode.get(layoutId);
    if (result <= 0) {
      return null;
    }
    // Only the first view's tag is checked. If it has none, this throws, just as the single-view
    // overload does.
    final Object tag = views[0].getTag();
    if(tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    // Every path through this overload ends in null or an exception; no binding is constructed
    // from an array of views.
    return null;
  }

  /**
   * Holder class whose map is built the first time convertBrIdToString reads sKeys. A nested class
   * is initialised on first use, not together with the outer class.
   */
  private static class InnerBrLookup {
    /**
     * Sixteen entries with ids 0 to 15: "_all" at 0, then the remaining names in alphabetical
     * order.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(16);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "classDetail");
      sKeys.put(2, "enrollmentViewModel");
      sKeys.put(3, "error");
      sKeys.put(4, "header");
      sKeys.put(5, "isUserLocked");
      sKeys.put(6, "loading");
      sKeys.put(7, "location");
      sKeys.put(8, "roomLayoutDescription");
      sKeys.put(9, "roomLayoutName");
      sKeys.put(10, "text");
      sKeys.put(11, "title");
      sKeys.put(12, "user");
      sKeys.put(13, "userViewModel");
      sKeys.put(14, "viewModel");
      sKeys.put(15, "viewState");
    }
  }

  /**
   * Holder for the tag-to-layout map, initialised the first time getLayoutId reaches a non-null
   * tag.
   */
  private static class InnerLayoutIdLookup {
    /**
     * An initial capacity of 35 rounds up to a 64-bucket table with a resize threshold of 48 at
     * the default load factor, so the 35 puts below never trigger a resize.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(35);

    static {
      // Keys must match the tag strings compared in getDataBinder character for character. If a
      // layout is added in one place and not the other, getLayoutId and getDataBinder will
      // disagree about it.
      sKeys.put("layout/dialog_booking_confirmed_0", com.weldaza.yogasenses.R.layout.dialog_booking_confirmed);
      sKeys.put("layout/dialog_review_detail_0", com.weldaza.yogasenses.R.layout.dialog_review_detail);
      sKeys.put("layout/empty_screen_layout_0", com.weldaza.yogasenses.R.layout.empty_screen_layout);
      sKeys.put("layout/fragment_class_detail_0", com.weldaza.yogasenses.R.layout.fragment_class_detail);
      sKeys.put("layout/fragment_home_0", com.weldaza.yogasenses.R.layout.fragment_home);
      sKeys.put("layout/fragment_schedule_enrollment_detail_0", com.weldaza.yogasenses.R.layout.fragment_schedule_enrollment_detail);
      sKeys.put("layout/fragment_staff_detail_0", com.weldaza.yogasenses.R.layout.fragment_staff_detail);
      sKeys.put("layout/fragment_user_selection_0", com.weldaza.yogasenses.R.layout.fragment_user_selection);
      sKeys.put("layout/review_header_0", com.weldaza.yogasenses.R.layout.review_header);
      sKeys.put("layout/view_checkout_user_0", com.weldaza.yogasenses.R.layout.view_checkout_user);
      sKeys.put("layout/view_class_description_0", com.weldaza.yogasenses.R.layout.view_class_description);
      sKeys.put("layout/view_class_header_0", com.weldaza.yogasenses.R.layout.view_class_header);
      sKeys.put("layout/view_class_spot_reservation_0", com.weldaza.yogasenses.R.layout.view_class_spot_reservation);
      sKeys.put("layout/view_class_staff_and_assistants_0", com.weldaza.yogasenses.R.layout.view_class_staff_and_assistants);
      sKeys.put("layout/view_class_staff_v2_0", com.weldaza.yogasenses.R.layout.view_class_staff_v2);
      sKeys.put("layout/view_class_user_0", com.weldaza.yogasenses.R.layout.view_class_user);
      sKeys.put("layout/view_custom_chart_marker_0", com.weldaza.yogasenses.R.layout.view_custom_chart_marker);
      sKeys.put("layout/view_custom_message_module_0", com.weldaza.yogasenses.R.layout.view_custom_message_module);
      sKeys.put("layout/view_fragment_home_shimmer_0", com.weldaza.yogasenses.R.layout.view_fragment_home_shimmer);
      sKeys.put("layout/view_home_incentivized_referral_banner_module_0", com.weldaza.yogasenses.R.layout.view_home_incentivized_referral_banner_module);
      sKeys.put("layout/view_home_milestones_module_0", com.weldaza.yogasenses.R.layout.view_home_milestones_module);
      sKeys.put("layout/view_last_visit_module_0", com.weldaza.yogasenses.R.layout.view_last_visit_module);
      sKeys.put("layout/view_more_text_view_0", com.weldaza.yogasenses.R.layout.view_more_text_view);
      sKeys.put("layout/view_new_videos_module_0", com.weldaza.yogasenses.R.layout.view_new_videos_module);
      sKeys.put("layout/view_next_visit_module_0", com.weldaza.yogasenses.R.layout.view_next_visit_module);
      sKeys.put("layout/view_no_upcoming_visit_module_0", com.weldaza.yogasenses.R.layout.view_no_upcoming_visit_module);
      sKeys.put("layout/view_performance_metrics_line_chart_0", com.weldaza.yogasenses.R.layout.view_performance_metrics_line_chart);
      sKeys.put("layout/view_performance_metrics_summary_item_0", com.weldaza.yogasenses.R.layout.view_performance_metrics_summary_item);
      sKeys.put("layout/view_upcoming_class_0", com.weldaza.yogasenses.R.layout.view_upcoming_class);
      sKeys.put("layout/view_upcoming_classes_module_0", com.weldaza.yogasenses.R.layout.view_upcoming_classes_module);
      sKeys.put("layout/view_user_item_0", com.weldaza.yogasenses.R.layout.view_user_item);
      sKeys.put("layout/view_user_selection_popup_0", com.weldaza.yogasenses.R.layout.view_user_selection_popup);
      sKeys.put("layout/view_video_thumbnail_0", com.weldaza.yogasenses.R.layout.view_video_thumbnail);
      sKeys.put("layout/view_whats_hot_module_0", com.weldaza.yogasenses.R.layout.view_whats_hot_module);
      sKeys.put("layout/view_whats_hot_thumbnail_0", com.weldaza.yogasenses.R.layout.view_whats_hot_thumbnail);
    }
  }
}
