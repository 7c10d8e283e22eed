package com.mivorio.dev500504.app653856;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** AspectRatioImageView's measuring rules, its attributes given as a layout would. */
@RunWith(RobolectricTestRunner.class)
public class AspectRatioImageViewTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).get();

    private static Robolectric.AttributeSetBuilder flags(String flags) {
        return Robolectric.buildAttributeSet().addAttribute(R.attr.aspectRatioFlags, flags);
    }

    private AspectRatioImageView view(Robolectric.AttributeSetBuilder attrs) {
        AspectRatioImageView view = new AspectRatioImageView(activity, attrs.build());
        ShapeDrawable drawable = new ShapeDrawable();
        drawable.setIntrinsicWidth(200);
        drawable.setIntrinsicHeight(100);
        view.setImageDrawable(drawable);
        return view;
    }

    private static String size(AspectRatioImageView view, int widthMode, int heightMode) {
        view.measure(MeasureSpec.makeMeasureSpec(600, widthMode), MeasureSpec.makeMeasureSpec(600, heightMode));
        return view.getMeasuredWidth() + "x" + view.getMeasuredHeight();
    }

    @Test
    public void measuresToTheDrawablesRatio() {
        // Both flags fit the drawable into the box.
        assertEquals("600x300", size(view(flags("width|height")), MeasureSpec.EXACTLY, MeasureSpec.EXACTLY));
        // The width flag alone derives the height from the width.
        assertEquals("600x300", size(view(flags("width")), MeasureSpec.EXACTLY, MeasureSpec.AT_MOST));
        // An unspecified width of 0, as in a horizontal list, bounds nothing: normal measuring.
        AspectRatioImageView unbounded = view(flags("width"));
        unbounded.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(600, MeasureSpec.AT_MOST));
        assertEquals("200x100", unbounded.getMeasuredWidth() + "x" + unbounded.getMeasuredHeight());

        // A parent found by id bounds the width: 1000 * 0.5 = 500.
        AspectRatioImageView bounded = view(flags("width|height")
                .addAttribute(R.attr.aspectParentId, "@id/recycler")
                .addAttribute(R.attr.aspectWidthRatio, "0.5"));
        FrameLayout parent = new FrameLayout(activity);
        parent.setId(R.id.recycler);
        parent.setLayoutParams(new ViewGroup.LayoutParams(1000, 1000));
        parent.addView(bounded);
        assertEquals("500x250", size(bounded, MeasureSpec.EXACTLY, MeasureSpec.EXACTLY));
        // An id that no ancestor of a shown view has leaves the box as it is.
        AspectRatioImageView unmatched = view(flags("width|height")
                .addAttribute(R.attr.aspectParentId, "@id/photo")
                .addAttribute(R.attr.aspectWidthRatio, "0.5"));
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(unmatched);
        assertEquals("600x300", size(unmatched, MeasureSpec.EXACTLY, MeasureSpec.EXACTLY));

        // A drawable without intrinsic size is measured normally.
        AspectRatioImageView colour = view(flags("width|height"));
        colour.setImageDrawable(new ColorDrawable(0xff0000ff));
        assertEquals("600x600", size(colour, MeasureSpec.EXACTLY, MeasureSpec.EXACTLY));
    }
}
