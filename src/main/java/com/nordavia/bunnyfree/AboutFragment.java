/*
 * Builds the about screen. It inflates a layout, makes links tappable in eight text views, and
 * wires seven headers so that each tap shows or hides a content view and swaps a plus/minus icon.
 * All wiring happens in onCreateView each time the view is created. The listener closures capture
 * the content and icon views, so no fields hold state. The toggle decides from the content's
 * current visibility and ignores the icon, so the layout's starting icons must match the starting
 * visibilities.
 */
package com.nordavia.bunnyfree;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Fragment that shows information about the app.
 * The text sections show/hide on tap with the "+/-" icon.
 */
public class AboutFragment extends Fragment {

    /**
     * The framework re-creates fragments through a public no-argument constructor, so this one
     * must keep that shape.
     */
    public AboutFragment() {
        // Required empty public constructor
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself; container is still passed so layout params resolve.
        View view = inflater.inflate(R.layout.fragment_about, container, false);

        ((ScrollView) view.findViewById(R.id.about_scrollview)).setSmoothScrollingEnabled(true);

        // Get text and make the links clickable
        TextView whereDataText = ((TextView) view.findViewById(R.id.about_where_data_text));
        TextView companiesOnNoTestText = ((TextView) view.findViewById(R.id.about_companies_on_no_test_text));
        TextView companiesOnDoTestText = ((TextView) view.findViewById(R.id.about_companies_on_do_test_text));
        TextView companiesNotOnEitherText = ((TextView) view.findViewById(R.id.about_companies_not_on_either_text));
        TextView updateFrequencyText = ((TextView) view.findViewById(R.id.about_update_frequency_text));
        TextView disclaimerText = ((TextView) view.findViewById(R.id.about_disclaimer_text));
        TextView learnMorePetaText = ((TextView) view.findViewById(R.id.about_learn_more_peta_text));
        TextView learnMoreDeveloperText = ((TextView) view.findViewById(R.id.about_learn_more_developer_text));

        // One instance serves all eight views. Without a movement method, link spans in the text
        // would show but not respond to taps.
        LinkMovementMethod linkBehavior = new LinkMovementMethod();

        whereDataText.setMovementMethod(linkBehavior);
        companiesOnNoTestText.setMovementMethod(linkBehavior);
        companiesOnDoTestText.setMovementMethod(linkBehavior);
        companiesNotOnEitherText.setMovementMethod(linkBehavior);
        updateFrequencyText.setMovementMethod(linkBehavior);
        disclaimerText.setMovementMethod(linkBehavior);
        learnMorePetaText.setMovementMethod(linkBehavior);
        learnMoreDeveloperText.setMovementMethod(linkBehavior);

        // Add on click listener for opening/closing text sections
        showHideContainerOnClick(
                view.findViewById(R.id.about_where_container),
                view.findViewById(R.id.about_where_data_text),
                (ImageView)view.findViewById(R.id.about_where_data_icon));
        // Each call pairs a header with the view it toggles and the icon that shows that view's
        // state.
        showHideContainerOnClick(
                view.findViewById(R.id.about_companies_on_no_test_container),
                view.findViewById(R.id.about_companies_on_no_test_text),
                (ImageView)view.findViewById(R.id.about_companies_on_no_test_icon));
        showHideContainerOnClick(
                view.findViewById(R.id.about_companies_on_do_test_container),
                view.findViewById(R.id.about_companies_on_do_test_text),
                (ImageView)view.findViewById(R.id.about_companies_on_do_test_icon));
        showHideContainerOnClick(
                view.findViewById(R.id.about_companies_not_on_either_container),
                view.findViewById(R.id.about_companies_not_on_either_text),
                (ImageView)view.findViewById(R.id.about_companies_not_on_either_icon));
        showHideContainerOnClick(
                view.findViewById(R.id.about_update_frequency_container),
                view.findViewById(R.id.about_update_frequency_text),
                (ImageView)view.findViewById(R.id.about_update_frequency_icon));
        showHideContainerOnClick(
                view.findViewById(R.id.about_disclaimer_container),
                view.findViewById(R.id.about_disclaimer_text),
                (ImageView)view.findViewById(R.id.about_disclaimer_icon));
        // Unlike the six sections above, the view toggled here is a container rather than one of
        // the link-enabled text views.
        showHideContainerOnClick(
                view.findViewById(R.id.about_learn_more_container),
                view.findViewById(R.id.about_learn_more_text_container),
                (ImageView)view.findViewById(R.id.about_learn_more_icon));

        // The returned view is the one whose children were wired above, so the listeners live and
        // die with it.
        return view;
    }

    /**
     * Add event listeners to show and hide a content container (with header) on click.
     * @param headerContainer the view that toggles the content on click
     * @param contentContainer the content to show or hide
     * @param icon the "+/-" icon reflecting the state
     */
    public void showHideContainerOnClick(View headerContainer, final View contentContainer, final ImageView icon) {

        // The listener replaces any click listener already set on the header.
        headerContainer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only VISIBLE counts as shown, so a content view that starts INVISIBLE becomes
                // VISIBLE on the first tap.
                boolean isVisible = contentContainer.getVisibility() == View.VISIBLE;
                if (isVisible) {
                    // GONE rather than INVISIBLE frees the content's space, so the section
                    // collapses to its header.
                    contentContainer.setVisibility(View.GONE);
                    // Plus marks a collapsed section that a tap will expand.
                    icon.setImageResource(R.drawable.ic_plus);
                } else {
                    contentContainer.setVisibility(View.VISIBLE);
                    // Minus marks an expanded section that a tap will collapse.
                    icon.setImageResource(R.drawable.ic_minus);
                }
            }
        });
    }

}
