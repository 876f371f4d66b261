/*
 * Shows the placement picture and instructions for one probe placement type in a scrolling page.
 * onCreate reads the type from the arguments, then onCreateView inflates the layout, runs
 * initViews to look up every view and colour the title bar, attaches the scroll listener and
 * finally calls get_image_text to fill the views for that type. get_image_text has to run after
 * initViews because it writes straight into the view fields. The scroll listener reads the
 * second-section visibility that get_image_text sets, so the down arrow only reappears for types
 * that have a second section.
 */
package com.belvimex.fragments;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvimex.customview.MyriadProRegular;
import com.belvimex.ui.R;
import com.belvimex.util.BelvimexApplication;
import com.belvimex.util.CustomScrollView;
import com.belvimex.util.UnCaughtException;

/**
 * Shows the placement picture and text for one probe placement type, read from the arguments under
 * BelvimexApplication.PROBEPLACEMENT_TYPE. newInstance does not set that key, so callers must
 * add it to the arguments themselves.
 */
public class ProbePlacementDetails extends Fragment {

    /**
     * Keys under which newInstance stores its two strings; onCreate reads them back into mParam1
     * and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    MyriadProRegular desc_TextView,desc_TextView2;
    ImageView img_layout,img_layout2,home_icon,down_arrow;
    TextView mTitle;
    LinearLayout mTopbarLinearlayout;
    RelativeLayout headingbar;
    RelativeLayout mmTopbarLinearlayout,probeplacement_img_layout2,probeplacement_desc_layout2;
    String item;
    Activity mActivity;
    CustomScrollView scroll;
    /**
     * Starts as "" so that, when the fragment has no arguments, get_image_text falls through to
     * its default branch.
     */
    private String mProbePlacementType = "";
    private OnFragmentInteractionListener mListener;
    public static ProbePlacementDetails newInstance(String param1, String param2) {
        ProbePlacementDetails fragment = new ProbePlacementDetails();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public ProbePlacementDetails() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the bare constructor; the fields then
        // keep their initial values.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            mProbePlacementType = getArguments().getString(BelvimexApplication.PROBEPLACEMENT_TYPE);
        }
    }

    /**
     * Picks one image and one text for the type, plus a second image and text for CHICKEN, PORK
     * and TURKEY. BEEF, HAMBURGER, FISH and LAMB hide the second section. Any other string, such
     * as "VEAL" or a lowercase "beef", takes the default branch because a String switch compares
     * with equals, which is case-sensitive.
     */
    public void get_image_text( String mProbePlacementType) {
         item = mProbePlacementType;

                     switch(item){
                    	
                    case "BEEF":
                        img_layout.setImageResource(R.drawable.beef);
                        desc_TextView.setText(R.string.txt_beef);
                        down_arrow.setVisibility(View.INVISIBLE);
                        probeplacement_img_layout2.setVisibility(View.GONE);
                        probeplacement_desc_layout2.setVisibility(View.GONE);
                        break;
                    // CHICKEN and TURKEY use the same pair of images (pork_turkey, then chiken);
                    // PORK shares the first image and uses pork for the second.
                    case "CHICKEN":
                        desc_TextView.setText(R.string.txt_chicken);
                        img_layout.setImageResource(R.drawable.pork_turkey);
                        probeplacement_img_layout2.setVisibility(View.VISIBLE);
                        probeplacement_desc_layout2.setVisibility(View.VISIBLE);
                        desc_TextView2.setText(R.string.txt_chicken2);
                        img_layout2.setImageResource(R.drawable.chiken);
                        down_arrow.setVisibility(View.VISIBLE);
                        break;
                    case "HAMBURGER":
                        desc_TextView.setText(R.string.txt_hamburger);
                        img_layout.setImageResource(R.drawable.hamburg);
                        probeplacement_img_layout2.setVisibility(View.GONE);
                        probeplacement_desc_layout2.setVisibility(View.GONE);
                        down_arrow.setVisibility(View.INVISIBLE);
                        break;
                    case "PORK":
                        desc_TextView.setText(R.string.txt_pork);
                        img_layout.setImageResource(R.drawable.pork_turkey);
                        probeplacement_img_layout2.setVisibility(View.VISIBLE);
                        probeplacement_desc_layout2.setVisibility(View.VISIBLE);
                        desc_TextView2.setText(R.string.txt_pork2);
                        img_layout2.setImageResource(R.drawable.pork);
                        down_arrow.setVisibility(View.VISIBLE);
                        break;
                    case "TURKEY":
                        desc_TextView.setText(R.string.txt_turkey);
                        img_layout.setImageResource(R.drawable.pork_turkey);
                        probeplacement_img_layout2.setVisibility(View.VISIBLE);
                        probeplacement_desc_layout2.setVisibility(View.VISIBLE);
                        desc_TextView2.setText(R.string.txt_turkey2);
                        img_layout2.setImageResource(R.drawable.chiken);
                        down_arrow.setVisibility(View.VISIBLE);
                        break;
                    case "FISH":
                        desc_TextView.setText(R.string.txt_fish);
                        img_layout.setImageResource(R.drawable.fish);
                        probeplacement_img_layout2.setVisibility(View.GONE);
                        probeplacement_desc_layout2.setVisibility(View.GONE);
                        down_arrow.setVisibility(View.INVISIBLE);
                        break;
                    case "LAMB":
                        desc_TextView.setText(R.string.txt_lamb);
                        img_layout.setImageResource(R.drawable.lamb);
                        probeplacement_img_layout2.setVisibility(View.GONE);
                        probeplacement_desc_layout2.setVisibility(View.GONE);
                        down_arrow.setVisibility(View.INVISIBLE);
                        break;
                    // The veal picture and text are shown for every unmatched type, so a new type
                    // added without its own case silently appears as veal.
                    default:
                        desc_TextView.setText(R.string.txt_veal);
                        img_layout.setImageResource(R.drawable.veal);
                        probeplacement_img_layout2.setVisibility(View.GONE);
                        probeplacement_desc_layout2.setVisibility(View.GONE);
                        down_arrow.setVisibility(View.INVISIBLE);
                        break;
                }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Replaces the thread default exception handler each time the view is built, using the
        // activity saved in onAttach, which runs first.
        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(mActivity));
        mView =  inflater.inflate(R.layout.fragment_probe_placement_details, container, false);
        initViews();
        setClickables();
        // On tablets the home icon is hidden; on phones it keeps the layout's visibility.
        if(BelvimexApplication.isTablet(mActivity)) {
            home_icon.setVisibility(View.GONE);
        }
        // Runs last, after initViews has filled the view fields it writes to.
        get_image_text(mProbePlacementType);
        return mView;
    }

    private void setClickables() {
        scroll.setOnScrollViewListener(new CustomScrollView.OnScrollViewListener() {

            // t and oldt are the new and previous vertical scroll offsets; l and oldl are the
            // horizontal ones.
            public void onScrollChanged(CustomScrollView v, int l, int t, int oldl, int oldt) {
                Log.d("Scroller", "I changed!" + "l--" + l+"t--"+t + "oldl---" + oldl+ "oldt---" + oldt);
                Log.d("Scroller", "I changed!");
                // Scrolling down or holding still hides the arrow. The check below runs after it
                // and wins whenever the previous offset was within 150 of the top and the type
                // shows a second section. For example, oldt=100 and t=120 leave the arrow visible
                // for CHICKEN, while oldt=300 and t=280 leave it unchanged.
                if (t >= oldt) {
                    down_arrow.setVisibility(View.INVISIBLE);
                }
                if(oldt <= 150 && probeplacement_img_layout2.getVisibility() == View.VISIBLE){
                    down_arrow.setVisibility(View.VISIBLE);
                }
            }

        });
    }

    /**
     * Expects mView to be inflated already. getArguments is used here without a null check, so
     * this step needs the fragment to have arguments.
     */
    private void initViews() {

        home_icon = (ImageView) mView.findViewById(R.id.home_icon);
        headingbar = (RelativeLayout) mView.findViewById(R.id.headingbar);
        mmTopbarLinearlayout = (RelativeLayout) mView.findViewById(R.id.layout_heading);
        mmTopbarLinearlayout.setBackground(getResources().getDrawable(R.drawable.title_bar_bg));
        scroll = (CustomScrollView)mView.findViewById(R.id.scroll);
        desc_TextView = (MyriadProRegular) mView.findViewById(R.id.text_des);
        down_arrow =(ImageView)mView.findViewById(R.id.down_arrow);
        img_layout = (ImageView) mView.findViewById(R.id.des_image);
        // The arrow starts hidden; get_image_text shows it only for types with a second section.
        down_arrow.setVisibility(View.INVISIBLE);

        desc_TextView2 = (MyriadProRegular) mView.findViewById(R.id.text_des2);
        img_layout2 = (ImageView) mView.findViewById(R.id.des_image2);
        mTitle = (TextView)mView.findViewById(R.id.txtViewTopTitleBar);
        probeplacement_img_layout2 = (RelativeLayout)mView.findViewById(R.id.probeplacement_img_layout2);
        probeplacement_desc_layout2 = (RelativeLayout)mView.findViewById(R.id.probeplacement_desc_layout2);
        // set text and color to title bar
        String probeType = getArguments().getString(BelvimexApplication.PROBEPLACEMENT_TYPE);
        // Concatenating with "" turns a missing type into the text "null" instead of failing in
        // setText.
        mTitle.setText(""+probeType);
        mTitle.setTextColor(getResources().getColor(android.R.color.white));
        // The comparison ignores case, so "probe2" or "PROBE2" gives the orange bar and any other
        // value gives the green bar.
        if (BelvimexApplication.currentProbe.equalsIgnoreCase("probe2")) {
            headingbar.setBackgroundResource(R.drawable.probe_placement_details_orangebar);
        } else {
            headingbar.setBackgroundResource(R.drawable.probe_placement_details_greenbar);
        }


    }


    /**
     * Forwards the uri only while a listener is set; onDetach clears it, so calls after detaching
     * do nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // Kept for onCreateView, which passes it to the exception handler and to the tablet check.
        mActivity = activity;
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Root of the inflated layout; initViews finds every view through it.
     */
    View mView;
    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }

}
