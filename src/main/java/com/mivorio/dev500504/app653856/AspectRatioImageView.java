package com.mivorio.dev500504.app653856;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * A custom view that extends {@link android.widget.ImageView} and retains aspect ratio based on the image size or the
 * size of a parent view.
 */
public class AspectRatioImageView extends ImageView {
    private final boolean useHeightRatio;
    private final boolean useWidthRatio;
    private final int parentViewId;
    private final double widthRatio;
    private final double heightRatio;

    /**
     * Constructs a new {@link AspectRatioImageView}.
     * @param context The context to use.
     * @param attrs The attributes defined on the view in XML.
     */
    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Constructs a new {@link AspectRatioImageView} with a default style.
     * @param context The context to use.
     * @param attrs The attributes defined on the view in XML.
     * @param defStyle The default style to apply.
     */
    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray attributes =
                context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyle, 0);

        // Bit 1: derive the height from the width; bit 2: derive the width from the height.
        int ratioPropertiesFlags = attributes.getInt(R.styleable.AspectRatioImageView_aspectRatioFlags, 0);
        // Both flags may be set; the branches below check the combination first.
        useWidthRatio = (ratioPropertiesFlags & 1) == 1;
        useHeightRatio = (ratioPropertiesFlags & 2) == 2;

        // -1 means no parent bound. Both ratios default to 1.0.
        parentViewId = attributes.getResourceId(R.styleable.AspectRatioImageView_aspectParentId, -1);
        widthRatio = attributes.getFloat(R.styleable.AspectRatioImageView_aspectWidthRatio, 1.0f);
        heightRatio = attributes.getFloat(R.styleable.AspectRatioImageView_aspectHeightRatio, 1.0f);

        attributes.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        double width = 0, height = 0, parentWidth = 0, parentHeight = 0;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int horizontalPadding = getPaddingLeft() + getPaddingRight(); // Combine both - it just makes it easier to factor in.
        int verticalPadding = getPaddingTop() + getPaddingBottom();

        // maxWidth takes off the left and right padding, and maxHeight takes off the top and
        // bottom padding.
        double maxWidth = MeasureSpec.getSize(widthMeasureSpec) - horizontalPadding;
        double maxHeight = MeasureSpec.getSize(heightMeasureSpec) - verticalPadding;

        // The parent is consulted only when an id is given and at least one ratio differs from
        // 1.0. With both ratios at 1.0 it is ignored.
        if ((parentViewId != -1) && (widthRatio != 1.0 || heightRatio != 1.0)) {
            View parent = (View) getParent();
            // Walks up the ancestors and stops at the first view whose id matches. If none
            // matches, the bounds stay at the spec sizes.
            while (parent != null ) {
                if (parent.getId() == parentViewId) {
                    ViewGroup.LayoutParams layoutParams = parent.getLayoutParams();
                    if (layoutParams != null) {
                        // A positive layout size is a fixed pixel size. MATCH_PARENT and
                        // WRAP_CONTENT are negative, so they fall back to the measured size. For
                        // example, 1000 * 0.5 - 20 padding = 480.
                        if (layoutParams.width > 0) {
                            parentWidth = layoutParams.width * widthRatio - horizontalPadding;
                        }
                        else {
                            parentWidth = parent.getMeasuredWidth() * widthRatio - horizontalPadding;
                        }

                        if (layoutParams.height > 0) {
                            parentHeight = layoutParams.height * heightRatio - verticalPadding;
                        }
                        else {
                            parentHeight = parent.getMeasuredHeight() * heightRatio - verticalPadding;
                        }

                        // A parent bound can only shrink the limits, never grow them. Non-positive
                        // results are ignored.
                        if ((parentHeight > 0) && (maxHeight > parentHeight)) {
                            maxHeight = parentHeight;
                        }
                        if ((parentWidth > 0) && (maxWidth > parentWidth)) {
                            maxWidth = parentWidth;
                        }
                    }
                    break;
                }

                parent = parent.getParent() instanceof View ? (View) parent.getParent() : null;
            }
        }

        Drawable drawable = getDrawable();

        if (drawable != null) {
            if (useWidthRatio && useHeightRatio) {
                width = drawable.getIntrinsicWidth();
                height = drawable.getIntrinsicHeight();

                // An unspecified spec's size bounds nothing, so such a spec is measured normally.
                if (width > 0 && height > 0 && widthMode != MeasureSpec.UNSPECIFIED && heightMode != MeasureSpec.UNSPECIFIED) {
                    // Fits the image inside the box. For a 200x100 drawable in 600x600, the scales
                    // are 3 and 6, so 3 is used and the result is 600x300 before padding. abs
                    // keeps the scale non-negative when padding exceeds the spec size.
                    double horizontalScale = Math.abs(maxWidth / width);
                    double verticalScale = Math.abs(maxHeight / height);

                    double scale = Math.min(horizontalScale, verticalScale);
                    width *= scale; // The ratio is maintained so we can use a single scale value for width and height.
                    height *= scale;

                    width += horizontalPadding;
                    height += verticalPadding;

                    // Adding 0.5 before the int cast rounds to the nearest pixel.
                    super.onMeasure(MeasureSpec.makeMeasureSpec((int) (width + 0.5), MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec((int) (height + 0.5), MeasureSpec.EXACTLY));
                }
                else {
                    // Drawables with no intrinsic size, such as colors, report -1, so normal
                    // measuring is used, as for an unspecified spec.
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            }
            else if (useWidthRatio) {
                width = drawable.getIntrinsicWidth();
                height = drawable.getIntrinsicHeight();

                if (width > 0 && widthMode != MeasureSpec.UNSPECIFIED) {
                    // For a max width of 300 and a 200x100 drawable, the height is 150. The width
                    // spec passes through unchanged.
                    height = (maxWidth * height) / width; // Maintain aspect ratio.

                    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (height + 0.5) + verticalPadding, MeasureSpec.EXACTLY));
                }
                else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            }
            else if (useHeightRatio) {
                width = drawable.getIntrinsicWidth();
                height = drawable.getIntrinsicHeight();

                if (height > 0 && heightMode != MeasureSpec.UNSPECIFIED) {
                    // For a max height of 300 and a 200x100 drawable, the width is 600. The height
                    // spec passes through unchanged.
                    width = (width * maxHeight) / height; // Maintain aspect ratio.

                    super.onMeasure(MeasureSpec.makeMeasureSpec((int) (width + 0.5) + horizontalPadding, MeasureSpec.EXACTLY), heightMeasureSpec);
                }
                else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            }
            else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
        else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
