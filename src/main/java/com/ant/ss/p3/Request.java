/*
 * Collects an enquiry: onCreate keeps frm, lat, lon and type from the intent and builds
 * DelarPresenter with this activity as both context and view. Each Submit tap builds a ReqDelar
 * from the fields and hands it over, and the presenter's answer is shown both in tv_result and as
 * a toast.
 */
package com.ant.ss.p3;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ant.ss.p3.MVP.DelarMVP;
import com.ant.ss.p3.Model.ReqDelar;
import com.ant.ss.p3.Presenter.DelarPresenter;
import com.ant.ss.p3.log.log;

/**
 * Enquiry form for a dealer or an outlet, opened with frm, lat, lon and type. Submit hands the
 * form to DelarPresenter, which reports back through showSuccess or setError.
 */
public class Request extends AppCompatActivity implements DelarMVP.Views {
    EditText et_name, et_mobile, et_email, et_city, et_message;
    TextView tv_result;
    Button but_submit;
    DelarMVP.Presenter presenter;
    /**
     * Read once from the intent extras; any extra that is absent stays null and is passed on as
     * null in every ReqDelar.
     */
    String frm, lat, lon, type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.request);
        frm = getIntent().getStringExtra("frm");
        lat = getIntent().getStringExtra("lat");
        lon = getIntent().getStringExtra("lon");
        type = getIntent().getStringExtra("type");
        et_name = (EditText) findViewById(R.id.et_name);
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        et_email = (EditText) findViewById(R.id.et_email);
        et_city = (EditText) findViewById(R.id.et_city);
        et_message = (EditText) findViewById(R.id.et_message);
        tv_result = (TextView) findViewById(R.id.tv_result);
        but_submit = (Button) findViewById(R.id.but_submit);
        // This activity serves both as the Context and as the DelarMVP.Views that receives the
        // callbacks.
        presenter = new DelarPresenter(this, this);
        but_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are read at tap time, so each tap sends whatever the form holds then;
                // a repeated tap sends another enquiry.
                presenter.CreateEnquiry(new ReqDelar(et_name.getText().toString(), et_mobile.getText().toString(),
                        et_email.getText().toString(), et_city.getText().toString(), et_message.getText().toString(),
                        frm, type, lat, lon));
            }
        });
    }

    @Override
    public void showSuccess(String message, String responseMessage) {
        tv_result.setText(message);
        log.show_toast(this, message, 1);
    }

    @Override
    public void setError(String error) {
        // Errors use the same two outputs as success, replacing any earlier text in tv_result.
        tv_result.setText(error);
        log.show_toast(this, error, 1);
    }
}
