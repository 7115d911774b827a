package com.ant.ss.p3;

import android.os.Bundle;

/**
 * The outlet map opened from a vehicle-type row: maps_f, with frm and type taken from the
 * preferences that SingleUnitAdapter writes instead of from extras.
 */
public class SixthActivity extends maps_f {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("frm", PrefConnect.readString(this, PrefConnect.map_frm_name, "home"));
        getIntent().putExtra("type", PrefConnect.readString(this, PrefConnect.map_type_name, ""));
        super.onCreate(savedInstanceState);
    }
}
