/*
 * Displays the details of one training in a full-screen activity. onCreate takes either an
 * Enrollment from the training_session extra or a Course from the training extra, and finishes at
 * once when neither is present. Otherwise it fills the text views from the course, reached through
 * the enrollment when one was given. The status colour, dates and center are used only for an
 * enrollment; for a plain course the center and duration views are hidden. buildHeaderText formats
 * each field as a bold header followed by its values, and onResume stretches the window to fill
 * the screen.
 */
package com.brilerix.academy.ui.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.academy.records.Course;
import app.academy.records.Enrollment;
import app.ui.listeners.BaseActivity;
import app.util.UiHelper;

import com.brilerix.academy.R;

public class OneTainingSessionActivityDialog extends BaseActivity {

    public CardView statusCard;
    public CardView closeCard;
    public TextView bigTitle;
    public TextView startDate;
    public TextView endDate;
    public TextView title;
    public TextView type;
    public TextView reference;
    public TextView content;
    public TextView description;
    public TextView center;
    public TextView vendor;
    public TextView domain;
    public RelativeLayout durationContainer;
    public Enrollment trainingSession;
    public Course training;
    /**
     * True when the extra was an Enrollment; it chooses which record every field below reads from.
     */
    public boolean isTrainingSession;

    /**
     * Builds header + " : " followed by the non-null values. A one-value array appends its value
     * directly; a longer array puts each value on a new tab-indented line. Only the header plus "
     * :" (header length + 2) is black and bold. Example: header Center with {A, B} gives "Center :
     * \n\tA\n\tB", styled over the first 8 characters. A lone null value leaves just "Center : ".
     */
    public final SpannableStringBuilder buildHeaderText(String header, String[] values) {
        String title = header + " : ";
        for (String value : values) {

            if (value != null) {
                title += (values.length == 1 ? "": "\n\t") + value;
            }

        }

        SpannableStringBuilder spannableTitle = new SpannableStringBuilder(title);
//set FOREGROUND color
        spannableTitle.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorBLack)),
                0,
                header.length() + 2,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
//set BOLD STYLE
        spannableTitle.setSpan(new StyleSpan(Typeface.BOLD),
                0,
                header.length() + 2,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableTitle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_one_training_session);

        // training_session is checked first, so it wins when both extras are present.
        if (getIntent().getSerializableExtra("training_session") != null) {
            trainingSession = (Enrollment) getIntent().getSerializableExtra("training_session");
            isTrainingSession = true;
        } else if (getIntent().getSerializableExtra("training") != null) {
            training = (Course) getIntent().getSerializableExtra("training");
            isTrainingSession = false;
        }

        // finish() is called, and onCreate ends, only when neither extra holds a record.
        // UiHelper.getConfiguration(this) runs only when one is present.
        if (trainingSession == null && training == null) {
            this.finish();
            return;
        } else {
            UiHelper.getConfiguration(this);
        }

        if (isTrainingSession) {
            // The status card and date views are looked up only for an enrollment; for a course
            // they stay null and are not used.
            statusCard = findViewById(R.id.cv_training_status);
            startDate = findViewById(R.id.tv_training_start_date);
            endDate = findViewById(R.id.tv_training_end_date);
        }

        bigTitle = findViewById(R.id.tv_training_big_title);
        title = findViewById(R.id.tv_training_title);
        type = findViewById(R.id.tv_training_type);
        reference = findViewById(R.id.tv_training_reference);
        content = findViewById(R.id.tv_training_content);
        description = findViewById(R.id.tv_training_description);
        vendor = findViewById(R.id.tv_training_vendor);
        domain = findViewById(R.id.tv_training_domain);
        center = findViewById(R.id.tv_training_center);
        durationContainer = findViewById(R.id.rl_training_duration_container);
        closeCard = findViewById(R.id.cv_training_close);

        if (isTrainingSession) {
            // The statuses cancelled, done and scheduled each pick a card colour, and any other
            // status keeps the layout's colour. A null status would throw here.
            if (trainingSession.getStatus().equals("cancelled")) {
                statusCard.setCardBackgroundColor(getResources().getColor(R.color.colorOrangeCancelled));
            }

            if (trainingSession.getStatus().equals("done")) {
                statusCard.setCardBackgroundColor(getResources().getColor(R.color.colorGrayDone));
            }

            if (trainingSession.getStatus().equals("scheduled")) {
                statusCard.setCardBackgroundColor(getResources().getColor(R.color.colorGreenValidate));
            }

            // Both dates are shown as day/month/year.
            startDate.setText(UiHelper.formatDate(trainingSession.getStartDate(), "dd/MM/yyyy"));
            endDate.setText(UiHelper.formatDate(trainingSession.getEndDate(), "dd/MM/yyyy"));

            if (trainingSession.getTrainingCenter() != null) {
                // The center's name and address go on separate indented lines; with no center the
                // view is hidden.
                center.setText(
                        buildHeaderText(
                                getResources().getString(R.string.training_header_center),
                                new String[]{
                                        trainingSession.getTrainingCenter().getName(),
                                        trainingSession.getTrainingCenter().getAddress()}));
            } else {
                center.setVisibility(View.GONE);
            }

        } else {
            // A plain course has no center or duration, so both views are hidden.
            center.setVisibility(View.GONE);
            durationContainer.setVisibility(View.GONE);
        }

        // From here on, each field reads the Course: the enrollment's training, or the course from
        // the intent.
        title.setText(buildHeaderText(
                getResources().getString(R.string.training_header_title),
                new String[]{(isTrainingSession ? trainingSession.getTraining() : training).getTitle()}));

        bigTitle.setText((isTrainingSession ? trainingSession.getTraining() : training).getTitle());

        type.setText(buildHeaderText(
                getResources().getString(R.string.training_header_type),
                new String[]{(isTrainingSession ? trainingSession.getTraining() : training).getType()}));

        reference.setText(buildHeaderText(
                getResources().getString(R.string.training_header_reference),
                new String[]{(isTrainingSession ? trainingSession.getTraining() : training).getReference()}));

        content.setText(buildHeaderText(
                getResources().getString(R.string.training_header_content),
                new String[]{(isTrainingSession ? trainingSession.getTraining() : training).getContents()}));

        description.setText(buildHeaderText(
                getResources().getString(R.string.training_header_desc),
                new String[]{(isTrainingSession ? trainingSession.getTraining() : training).getDescription()}));

        // The vendor is formatted like the center, with name and address on separate lines, and
        // its view is hidden when there is no vendor.
        if ((isTrainingSession ? trainingSession.getTraining() : training).getVendor() != null) {
            vendor.setText(buildHeaderText(
                    getResources().getString(R.string.training_header_vendor),
                    new String[]{
                            (isTrainingSession ? trainingSession.getTraining() : training).getVendor().getName(),
                            (isTrainingSession ? trainingSession.getTraining() : training).getVendor().getAddress()}));
        } else {
            vendor.setVisibility(View.GONE);
        }

        // The domain text is set only when a domain exists; otherwise the view keeps its layout
        // content and visibility.
        if ((isTrainingSession ? trainingSession.getTraining() : training).getDomain() != null) {
            domain.setText(buildHeaderText(
                    getResources().getString(R.string.training_header_domain),
                    new String[]{(isTrainingSession ? trainingSession.getTraining() : training).getDomain().getTitle()}));
        }

        // The close card finishes the activity.
        closeCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        // The window attributes are reapplied on every resume so the window matches its parent in
        // both width and height.
        super.onResume();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
    }

}
