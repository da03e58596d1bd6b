/*
 * Saves one new entry from the form into the "MyData" shared preferences and then returns to
 * MainPage. The click handler builds a four-item list: the kind flag, then title, user and
 * password, each passed through MainPage.encode. It stores the list as a JSON array under the
 * lowest free numeric key, then starts MainPage and finishes this screen.
 */
package com.gardaro.mypasswordfree;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * Form screen started from MainPage's add button; all its work happens in onClick.
 */
public class AddPassword extends AppCompatActivity implements View.OnClickListener {
    RadioButton rbCreditcard;
    EditText etTitle, etUser, etPass;
    Button btSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addpassword);
        rbCreditcard = findViewById(R.id.rbCreditcard);
        etTitle = findViewById(R.id.etTitle);
        etUser = findViewById(R.id.etUser);
        etPass = findViewById(R.id.etPass);
        btSave = findViewById(R.id.btnSave);
        btSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        ArrayList<String> passwords_list = new ArrayList<>();
        passwords_list.add(rbCreditcard.isChecked() ? "0" : "1"); //passwordtype, "0" is a credit card
        try {
            passwords_list.add(MainPage.encode(etTitle.getText().toString()));
            passwords_list.add(MainPage.encode(etUser.getText().toString()));
            passwords_list.add(MainPage.encode(etPass.getText().toString()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // the first unused key, keys start at "1" as MainPage reads them
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("MyData", MODE_PRIVATE);
        int i = 1;
        // The scan stops at the first missing key, so a gap is filled before any higher key. For
        // example, with "1" and "3" stored, the new entry goes under "2".
        while (prefs.getString(String.valueOf(i), null) != null) {
            i++;
        }
        // The key is written in memory before the MainPage started below reads the preferences.
        prefs.edit().putString(String.valueOf(i), new Gson().toJson(passwords_list)).apply();

        // a new main page lists the entry; the one below this screen is cleared
        Intent mainpage = new Intent(this, MainPage.class);
        mainpage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mainpage);
        // Finishing removes the form from the back stack.
        finish();
    }
}
