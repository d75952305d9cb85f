// Stand-in for ViewPagerBottomSheetDialogFragment of the ViewPagerBottomSheet library (not
// served here): material's BottomSheetDialogFragment does the work; BottomSheetUtils keeps the
// sheet's scrolling on the pager's current page.
package biz.laenger.android.vpbs;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class ViewPagerBottomSheetDialogFragment extends BottomSheetDialogFragment {
}
