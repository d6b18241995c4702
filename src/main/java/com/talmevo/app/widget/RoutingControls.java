/*
 * Routing panel view that inflates its layout into itself, styles the buttons from theme settings
 * and forwards button clicks to a listener. The from and to labels each appear on two buttons that
 * raise the same callback. Setters update the texts, the icon and the enabled state of the arrows.
 * setStartMode switches between start mode and step-by-step mode and disables the from/to buttons
 * when there is no destination. Clicks do nothing until setListener has been called.
 */
package com.talmevo.app.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talmevo.app.config.Configurator;
import com.talmevo.app.config.LanguageManager;
import com.talmevo.app.resourceManager.AssetHolder;
import com.talmevo.app.showguide.R;

import java.util.Arrays;
import java.util.List;

public class RoutingControls extends RelativeLayout
{
    public interface RoutingControlsListener {
        void onPreviousClicked();
        void onNextClicked();
        void updateButtonStates(boolean startMode);
        void onStartClicked();
        void onDestinationClicked();
        void onCurrentClicked();
        void onCurrentStepClicked();
    }

    /**
     * Null until setListener is called, and each click handler checks for null before forwarding.
     */
    private RoutingControlsListener listener;
    private Button fromTopButton;
    private Button fromMainButton;
    private Button toTopButton;
    private Button toMainButton;
    private View separator;
    private ImageButton leftButton;
    private ImageButton rightButton;
    private ImageView iconImageView;
    private Button mainInfoButton;
    private Button mainButton;

    private Button currentStepButton;

    /**
     * Each of the three constructors ends in init, so the view is set up the same way whether it
     * is built from code or from XML.
     */
    public RoutingControls(Context context) {
        super(context);
        init(context);
    }

    public RoutingControls(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RoutingControls(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Passing this as the root attaches the layout's children to this view, so the following
        // lookups search those children.
        View view = LayoutInflater.from(context).inflate(R.layout.routing_controls, this);
        fromTopButton = view.findViewById(R.id.fromTopButton);
        fromMainButton = view.findViewById(R.id.fromMainButton);
        toTopButton = view.findViewById(R.id.toTopButton);
        toMainButton = view.findViewById(R.id.toMainButton);
        separator = view.findViewById(R.id.separator);
        leftButton = view.findViewById(R.id.leftButton);
        rightButton = view.findViewById(R.id.rightButton);
        iconImageView = view.findViewById(R.id.iconImageView);
        mainInfoButton = view.findViewById(R.id.mainInfoButton);
        mainButton = view.findViewById(R.id.mainButton);
        currentStepButton = view.findViewById(R.id.currentStepButton);

        // Font family, color and size come from the theme; Color.parseColor throws on a color
        // string it cannot parse.
        Typeface tf = Typeface.create(Configurator.getInstance().getThemeStringValueForKey("text_plain_font_family"), Typeface.NORMAL);
        String textColor = Configurator.getInstance().getThemeColorValueForKey("text_plain_color_for_text");
        String textSizeString = Configurator.getInstance().getThemeStringValueForKey("text_plain_font_size");
        int textColorCorrected = Color.parseColor(textColor);
        float fontSize;

        // Three size groups: 12sp for the small top lines and the step button, the theme size for
        // the main lines, and 18sp for the title.
        List<Button> buttons = Arrays.asList(fromTopButton, toTopButton, currentStepButton);
        String textSize = "12";
        for (Button button : buttons) {
            fontSize = Float.parseFloat(textSize);
            button.setTextSize(fontSize);
            button.setTypeface(tf);
            button.setTextColor(textColorCorrected);
        }

        buttons = Arrays.asList(fromMainButton, toMainButton, mainInfoButton);
        for (Button button : buttons) {
            // The theme size must be a number string, or Float.parseFloat throws.
            fontSize = Float.parseFloat(textSizeString);
            button.setTextSize(fontSize);
            button.setTypeface(tf);
            button.setTextColor(textColorCorrected);
        }

        buttons = Arrays.asList(mainButton);
        textSize = "18";
        for (Button button : buttons) {
            fontSize = Float.parseFloat(textSize);
            button.setTextSize(fontSize);
            button.setTypeface(tf);
            button.setTextColor(textColorCorrected);
        }

        // Right is "next" and left, with the flipped arrow, is "previous".
        rightButton.setImageBitmap(AssetHolder.getDisclosureIndicator());
        leftButton.setImageBitmap(AssetHolder.getDisclosureIndicatorFlipped());

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onNextClicked();
                }
            }
        });

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onPreviousClicked();
                }
            }
        });

        // Both from buttons raise onStartClicked, and both to buttons below raise
        // onDestinationClicked.
        fromTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onStartClicked();
                }
            }
        });

        fromMainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onStartClicked();
                }
            }
        });

        toTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onDestinationClicked();
                }
            }
        });

        toMainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onDestinationClicked();
                }
            }
        });

        // The title button raises onCurrentClicked, and the step counter raises
        // onCurrentStepClicked.
        mainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onCurrentClicked();
                }
            }
        });

        currentStepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onCurrentStepClicked();
                }
            }
        });
    }

    public void setListener(RoutingControlsListener listener) {
        this.listener = listener;
    }

    public void setStartAndEndPosition(String startLabel, String endLabel, String startSmall, String endSmall) {
        // The "From %s" and "To %s" keys are passed with the labels as arguments, while the short
        // texts go to the main buttons unchanged.
        String fromText = LanguageManager.getInstance().getString("From %s", startLabel);
        String toText = LanguageManager.getInstance().getString("To %s", endLabel);
        fromTopButton.setText(fromText);
        fromMainButton.setText(startSmall);
        toTopButton.setText(toText);
        toMainButton.setText(endSmall);
    }

    public void setCurrentPosition(String currentStepText, String subtitle, String title, Bitmap icon) {
        currentStepButton.setText(currentStepText);
        mainInfoButton.setText(subtitle);
        mainButton.setText(title);
        iconImageView.setImageBitmap(icon);
    }

    /**
     * Changes only whether the arrows respond; setStartMode decides whether they are shown.
     */
    public void setPreviousButtonEnabled(boolean enabled) {
        leftButton.setEnabled(enabled);
    }

    public void setNextButtonEnabled(boolean enabled) {
        rightButton.setEnabled(enabled);
    }

    /**
     * The two checks run in order, so a missing destination hides the arrows even in step mode.
     * Example: not in start mode and no destination leaves the step button visible, hides the
     * arrows and disables all four from/to buttons.
     */
    public void setStartMode(boolean isInStartMode, boolean hasDestination) {
        if (isInStartMode) {
            leftButton.setVisibility(View.GONE);
            rightButton.setVisibility(View.GONE);
            currentStepButton.setVisibility(View.GONE);
        }
        else {
            leftButton.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.VISIBLE);
            currentStepButton.setVisibility(View.VISIBLE);
        }
        if(!hasDestination) {
            leftButton.setVisibility(View.GONE);
            rightButton.setVisibility(View.GONE);
            toTopButton.setEnabled(false);
            toMainButton.setEnabled(false);
            fromTopButton.setEnabled(false);
            fromMainButton.setEnabled(false);
        }
        else {
            toTopButton.setEnabled(true);
            toMainButton.setEnabled(true);
            fromTopButton.setEnabled(true);
            fromMainButton.setEnabled(true);
        }
    }
}
