// Stand-in for AppIntro (com.github.paolorotolo:appintro, not served here): an activity with a pager of
// slide fragments and a Next/Done button. While the pager moves, the colours of the two slides in view are
// blended and handed to them (ISlideBackgroundColorHolder); a change of slide calls onSlideChanged, Done
// calls onDonePressed.
package com.github.paolorotolo.appintro;

import android.animation.ArgbEvaluator;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public abstract class AppIntro extends AppCompatActivity {

    /** Fixed, so that the slides the fragment manager restores find their pager again. */
    private static final int PAGER_ID = 0x00a1_0001;

    private final List<Fragment> slides = new ArrayList<>();
    private final ArgbEvaluator evaluator = new ArgbEvaluator();
    protected ViewPager pager;
    protected Button nextButton;
    protected Button doneButton;
    private int current;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) getSupportActionBar().hide();
        pager = new ViewPager(this);
        pager.setId(PAGER_ID);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return slides.get(position);
            }

            @Override
            public int getCount() {
                return slides.size();
            }

            /** After a restore the fragment manager gives back the slide it kept: that one is shown. */
            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                Fragment slide = (Fragment) super.instantiateItem(container, position);
                slides.set(position, slide);
                return slide;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                Fragment slide = shown(position);
                Fragment next = shown(position + 1);
                // Colours blend on every move here; the real AppIntro blends them only after
                // setColorTransitionsEnabled(true).
                if (!(slide instanceof ISlideBackgroundColorHolder) || slide.getView() == null) return;
                int color = ((ISlideBackgroundColorHolder) slide).getDefaultBackgroundColor();
                if (next instanceof ISlideBackgroundColorHolder && next.getView() != null && offset > 0) {
                    color = (Integer) evaluator.evaluate(offset, color, ((ISlideBackgroundColorHolder) next).getDefaultBackgroundColor());
                    ((ISlideBackgroundColorHolder) next).setBackgroundColor(color);
                }
                ((ISlideBackgroundColorHolder) slide).setBackgroundColor(color);
            }

            @Override
            public void onPageSelected(int position) {
                Fragment old = shown(current);
                current = position;
                Fragment slide = shown(position);
                if (slide instanceof ISlideBackgroundColorHolder && slide.getView() != null) {
                    ISlideBackgroundColorHolder holder = (ISlideBackgroundColorHolder) slide;
                    holder.setBackgroundColor(holder.getDefaultBackgroundColor());
                }
                updateButtons();
                onSlideChanged(old, slide);
            }
        });

        FrameLayout root = new FrameLayout(this);
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        nextButton = button("NEXT");
        nextButton.setOnClickListener(v -> pager.setCurrentItem(current + 1, true));
        doneButton = button("DONE");
        doneButton.setOnClickListener(v -> onDonePressed(shown(current)));
        // There is no Skip button here; the real AppIntro shows one by default and calls
        // onSkipPressed from it.
        root.addView(nextButton);
        root.addView(doneButton);
        setContentView(root);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        pager.getAdapter().notifyDataSetChanged();
        updateButtons();
        // The first slide is shown without a change of slide, so it is started here.
        pager.post(() -> onSlideChanged(null, shown(current)));
    }

    private Button button(String text) {
        Button button = new Button(this, null, android.R.attr.borderlessButtonStyle);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END);
        button.setLayoutParams(params);
        return button;
    }

    private void updateButtons() {
        boolean last = current >= slides.size() - 1;
        nextButton.setVisibility(last ? android.view.View.GONE : android.view.View.VISIBLE);
        doneButton.setVisibility(last ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    /** The slide at position, or null; a slide whose view is not made yet takes no colour. */
    @Nullable
    private Fragment shown(int position) {
        return position < 0 || position >= slides.size() ? null : slides.get(position);
    }

    public void addSlide(@NonNull Fragment fragment) {
        slides.add(fragment);
    }

    /** Called with the slide left and the slide now shown (null for none). */
    public void onSlideChanged(@Nullable Fragment oldFragment, @Nullable Fragment newFragment) {
    }

    /** Called when Done is pressed on the last slide. */
    public void onDonePressed(@Nullable Fragment currentFragment) {
    }
}
