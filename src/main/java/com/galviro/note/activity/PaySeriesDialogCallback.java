package com.galviro.note.activity;

/**
 * Runs when the buy-series dialog is confirmed and calls toPaySeries on the activity of the
 * SeriesClickListener that created it.
 */
class PaySeriesDialogCallback implements CourseDetailsActivity.OnDialogCallback {
    final SeriesClickListener outer;
    PaySeriesDialogCallback(SeriesClickListener outer){
        this.outer=outer;
    }
    @Override
    public void onCallback() {
        outer.activity.toPaySeries();
    }
}
