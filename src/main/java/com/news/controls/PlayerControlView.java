/*
 * Builds a playback control strip from a layout: position and duration labels, a seek bar and a
 * play/pause button. It reports user actions to the Handler passed in by the owner. A button click
 * swaps the icon and the "play"/"pause" tag, then sends what=18 carrying the tag from before the
 * click. Dragging sends what=12 with each progress value, and releasing sends what=14 with the
 * final one. The owner pushes playback state back in through the setters and showPauseState.
 */
package com.news.controls;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quavivik.cet6.R;
import com.news.dispatch.MediaUtils;

public final class PlayerControlView extends LinearLayout implements View.OnClickListener,
                                   SeekBar.OnSeekBarChangeListener {
    private TextView positionText;
    private TextView durationText;
    private SeekBar progressBar;
    private ImageButton playButton;
    Context context;
    Handler handler;

    public PlayerControlView(Context context, Handler handler) {
        super(context);
        this.handler=handler;
        this.context=context;
        LayoutInflater inflater=(LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so it becomes this layout's child only through addView at the
        // end of the constructor.
        View view=inflater.inflate(R.layout.control_panel, null);
        positionText=(TextView)view.findViewById(R.id.position_text);
        durationText=(TextView)view.findViewById(R.id.duration_text);
        progressBar=(SeekBar)view.findViewById(R.id.progress_bar);
        progressBar.setOnSeekBarChangeListener(this);
        playButton=(ImageButton)view.findViewById(R.id.play_button);
        playButton.setOnClickListener(this);
        addView(view);
    }

    /**
     * Sets the same tag that onClick reads, so the next click is treated as pausing.
     */
    public final void showPauseState() {
        playButton.setBackgroundResource(R.drawable.pause_button);
        playButton.setTag("pause");
    }

    /**
     * The raw value is shown only as text produced by MediaUtils.formatDuration.
     */
    public final void setPosition(int value) {
        positionText.setText(MediaUtils.formatDuration(value));
    }

    public final void setDuration(int value) {
        durationText.setText(MediaUtils.formatDuration(value));
    }

    public final void setProgress(int value) {
        progressBar.setProgress(value);
    }

    @Override
    public final void onClick(View view) {
            switch (view.getId()) {
            case R.id.play_button: {
                // The tag is read before it is flipped, so the message reports the old state: a
                // click while tagged "pause" shows the play icon, retags "play" and sends "pause".
                String play=(String)view.getTag();
                if (play.equals("pause")) {
                    playButton.setBackgroundResource(R.drawable.play_button);
                    view.setTag("play");
                } else {
                    playButton.setBackgroundResource(R.drawable.pause_button);
                    view.setTag("pause");
                }
                Message msg=handler.obtainMessage();
                Bundle bundle=new Bundle();
                bundle.putString("tag",play);
                msg.setData(bundle);
                // play/pause toggled
                msg.what=18;
                handler.sendMessage(msg);
                break;
            }
        }
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser) {
        // Progress set through setProgress arrives with fromUser false, so updates pushed by the
        // owner are not echoed back to the handler.
        if (fromUser) {
            Message msg=handler.obtainMessage();
            // progress dragged by the user
            msg.what=12;
            Bundle bundle=new Bundle();
            bundle.putInt("progress", seekBar.getProgress());
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // During a drag, what=12 may fire many times, but this message is sent once, with the
        // position where the thumb was let go.
        Message msg=handler.obtainMessage();
        // seek to the released position
        msg.what=14;
        Bundle bundle=new Bundle();
        bundle.putInt("progress", seekBar.getProgress());
        msg.setData(bundle);
        handler.sendMessage(msg);
    }
}
