/*
 * Lists stored login and card entries as rows built in code, and lets the user reveal, copy, edit
 * and delete them, all backed by the SharedPreferences file "MyData". Each entry sits under a
 * numeric string key starting at "1" as a Gson JSON array of four strings: a type flag, then the
 * Base64 title, user and password. onCreate runs Initialize, which counts the keys and lets
 * InitializeEntries build the first rows; ScrollViewExt then calls onBottomReached to append more.
 * Generated view ids are mapped back to entry numbers in two Bundles, which onClick and
 * onLongClick read to find the entry behind a tapped view. Any edit or delete rewrites storage and
 * restarts the activity so that the rows are rebuilt from scratch.
 */
package com.gardaro.mypasswordfree;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click, long-click and bottom-reached listener, so every row view routes back
 * here and the handlers tell views apart by their type and id.
 */
public class MainPage extends AppCompatActivity implements View.OnClickListener, ScrollViewExt.OnBottomReachedListener, View.OnLongClickListener {
    ScrollViewExt svMain;
    ImageButton btAddpassword;
    LinearLayout lltPasswords;
    LinearLayout.LayoutParams tv, llt, lltinside, lltinside2, lltinside2_updown;
    /**
     * Set by Initialize from the key-counting loop: with keys "1" to "3" stored it ends as 5, and
     * rearrange uses it only as its loop's upper bound.
     */
    int numberofentries = 1;
    /**
     * These lists are indexed by entry number minus one, and they stay aligned because rows are
     * appended in key order from "1" with no gaps.
     */
    ArrayList<TextView> tvTitles = new ArrayList<TextView>();
    ArrayList<TextView> tvUsers = new ArrayList<TextView>();
    ArrayList<TextView> tvPasswords = new ArrayList<TextView>();
    ArrayList<LinearLayout> lltposts = new ArrayList<LinearLayout>();
    ArrayList<LinearLayout> lltposts_edit = new ArrayList<LinearLayout>();
    /**
     * Reveal buttons in the same order, so the icon of entry n is bthide.get(n - 1).
     */
    ArrayList<ImageButton> bthide = new ArrayList<ImageButton>();
    /**
     * Maps the id shared by a row, its user TextView and its reveal button, as a string, to the
     * entry number as a string.
     */
    Bundle bthide_unhide_pair = new Bundle();
    /**
     * Maps the id shared by a password TextView and its edit area to the entry number; onLongClick
     * relies on the two maps holding different ids to tell whether a username or a password was
     * pressed.
     */
    Bundle btedit_pair = new Bundle();
    /**
     * Number of the last key a build loop looked at, including a missing key that ended it;
     * onBottomReached continues from the next number.
     */
    int currentview = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getSupportActionBar returns null when the theme has no action bar, so the hide call is
        // guarded.
        try {
            this.getSupportActionBar().hide();
        } catch (NullPointerException e) {
        }
        setContentView(R.layout.mainpage);
        // The exception comes only from decode's UTF-8 conversion; UTF-8 is always supported in
        // Java, so this catch is not expected to run.
        try {
            Initialize();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    /**
     * Binds the views, prepares the layout parameters that every row shares, counts the stored
     * entries and builds the first batch.
     */
    private void Initialize() throws UnsupportedEncodingException {
        svMain = findViewById(R.id.svMain);
        btAddpassword = findViewById(R.id.btnAddpassword);
        btAddpassword.setOnClickListener(this);

        lltPasswords = findViewById(R.id.lltPasswords);
       // Title, user and password lines wrap their content, are centered vertically and have 20 px
       // side margins.
       tv = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tv.gravity = Gravity.CENTER_VERTICAL;
       tv.setMargins(20,0, 20, 0);
        // Each entry row fills the width and is a fixed 500 px tall, with a 10 px gap above it.
        llt = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                500);
        llt.setMargins(20,10, 20, 0);
        // The text column and the button column split the row 0.8 to 0.2 by weight, which is why
        // their width is 0.
        lltinside = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.MATCH_PARENT);
        lltinside.weight = 0.8f;
        lltinside2 = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.MATCH_PARENT);
        lltinside2.setMargins(0,0,0,0);
        lltinside2.weight = 0.2f;
        // The edit area and the reveal area each take half of the button column's weight sum of 1.
        lltinside2_updown = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT ,LinearLayout.LayoutParams.MATCH_PARENT);
        lltinside2_updown.setMargins(0,0,0,0);
        lltinside2_updown.weight = 0.5f;

        int i = 1;
        // getArrayList returns null for a missing key, so null here means there is no entry "1"
        // and the layout is left as the layout file defines it.
        List list = getArrayList(String.valueOf(i));
        if(list != null){
            // Clear the layout's placeholder content and background before any rows are added.
            lltPasswords.removeAllViews();
            lltPasswords.setBackgroundResource(0);
            // count the stored entries, keys start at "1"
            while (list != null){
                Log.d("list is: ", String.valueOf(list.size()));
                list =  getArrayList(String.valueOf(i));
                i++;
            }
            // The loop reads a key before incrementing and stops after the first miss, so with
            // keys "1" to "3" it reads 1, 2, 3, 4 and i ends at 5, two more than the count.
            numberofentries = i;
            Log.d("Number of entries is ", String.valueOf(numberofentries));
            InitializeEntries();
        }
        // Registered whether or not entries exist, so scrolling to the end always tries to load
        // more.
        svMain.setOnBottomReachedListener(this);

    }
    /**
     * Builds rows for keys "1" to "10", stopping at the first missing key; onBottomReached repeats
     * the same construction for later keys.
     */
    private void InitializeEntries() throws UnsupportedEncodingException {
        int i;
        List list;
        for (i = 1; i <11; i++){
            // currentview is set before the null check, so with three entries it ends at 4, the
            // missing key that stopped the loop.
            currentview = i;
            list = getArrayList(String.valueOf(i));
            if(list == null){
                break;
            }
            // id1 is reused for the row, the user TextView and the reveal button, and it becomes
            // the key in bthide_unhide_pair.
            int id1 = View.generateViewId();
            LinearLayout postLayout = new LinearLayout(this);
            postLayout.setLayoutParams(llt);
            postLayout.setBackgroundResource(R.drawable.postlayout);
            postLayout.setOrientation(LinearLayout.HORIZONTAL);
            postLayout.setWeightSum(1);
            postLayout.setId(id1);

            LinearLayout postLayoutInside1 = new LinearLayout(this);
            postLayoutInside1.setLayoutParams(lltinside);
            postLayoutInside1.setOrientation(LinearLayout.VERTICAL);
            postLayoutInside1.setGravity(Gravity.CENTER_VERTICAL);

            TextView tvTitle = new TextView(this);
            // Slot 1 holds the Base64 title; only the title is decoded when the row is built.
            tvTitle.setText(decode((String) list.get(1)));
            tvTitle.setPadding(70,0,0,0);
            tvTitle.setTextSize(30);
            tvTitle.setLayoutParams(tv);
            tvTitle.setGravity(Gravity.CENTER_VERTICAL);
            Typeface typeface = ResourcesCompat.getFont(this,R.font.poppins_medium);
            tvTitle.setTypeface(typeface);
            tvTitle.setTextColor(getResources().getColor(R.color.blueboxtext));

            TextView tvUser = new TextView(this);
            // User and password start masked, and the reveal handler compares the user line
            // against this exact mask text to decide which way to toggle.
            tvUser.setText("********");
            tvUser.setPadding(70,0,0,0);
            tvUser.setTextSize(15);
            tvUser.setLayoutParams(tv);
            tvUser.setGravity(Gravity.CENTER_VERTICAL);
            tvUser.setTypeface(typeface);
            tvUser.setTextColor(getResources().getColor(R.color.blueboxtext));
            tvUser.setId(id1);
            // Long-pressing the user line copies the username, which onLongClick finds through id1
            // in bthide_unhide_pair.
            tvUser.setOnLongClickListener(this);

            // A second id, shared by the password TextView and the edit area and keyed in
            // btedit_pair.
            int id = View.generateViewId();
            TextView tvPassword = new TextView(this);
            tvPassword.setText("********");
            tvPassword.setPadding(70,0,0,0);
            tvPassword.setTextSize(15);
            tvPassword.setLayoutParams(tv);
            tvPassword.setGravity(Gravity.CENTER_VERTICAL);
            tvPassword.setTypeface(typeface);
            tvPassword.setTextColor(getResources().getColor(R.color.blueboxtext));
            tvPassword.setId(id);
            // Long-pressing the password line copies the password, which onLongClick finds through
            // this id in btedit_pair.
            tvPassword.setOnLongClickListener(this);

            // Appended in key order, so entry n sits at index n - 1 in each list.
            tvTitles.add(tvTitle);
            tvUsers.add(tvUser);
            tvPasswords.add(tvPassword);

            postLayoutInside1.addView(tvTitle);
            postLayoutInside1.addView(tvUser);
            postLayoutInside1.addView(tvPassword);
            postLayout.addView(postLayoutInside1);

            LinearLayout postLayoutInside2 = new LinearLayout(this);
            postLayoutInside2.setLayoutParams(lltinside2);
            postLayoutInside2.setOrientation(LinearLayout.VERTICAL);
            postLayoutInside2.setGravity (Gravity.CENTER);
            postLayoutInside2.setWeightSum(1);

            // The upper half of the button column is a clickable LinearLayout; onClick recognises
            // it by its type and opens the edit dialog.
            LinearLayout postLayoutInside2_2 = new LinearLayout(this);
            postLayoutInside2_2.setLayoutParams(lltinside2_updown);
            postLayoutInside2_2.setId(id);
            postLayoutInside2_2.setOnClickListener(this);
            lltposts_edit.add(postLayoutInside2_2);
            postLayoutInside2.addView(postLayoutInside2_2);
            // The entry number is stored as a string, and onClick parses it back with
            // Integer.valueOf.
            btedit_pair.putString(String.valueOf(id), String.valueOf(currentview));

            LinearLayout postLayoutInside2_3 = new LinearLayout(this);
            postLayoutInside2_3.setLayoutParams(lltinside2_updown);

            // The lower half holds the reveal button, drawn at half scale and starting with the
            // tosee icon.
            ImageButton btHide = new ImageButton(this);
            btHide.setBackgroundResource(R.drawable.tosee);
            btHide.setScaleX(0.5f);
            btHide.setScaleY(0.5f);
            btHide.setId(id1);
            btHide.setOnClickListener(this);
            bthide.add(btHide);

            postLayoutInside2_3.addView(btHide);
            postLayoutInside2.addView(postLayoutInside2_3);
            postLayout.addView(postLayoutInside2);
            lltposts.add(postLayout);
            lltPasswords.addView(postLayout);

            // A blank TextView holding a newline spaces consecutive rows apart.
            TextView between_layouts = new TextView(this);
            between_layouts.setText("\n");
            lltPasswords.addView(between_layouts);

            // Both maps are keyed by the string form of the generated id.
            bthide_unhide_pair.putString(String.valueOf(id1), String.valueOf(currentview));
        }
    }

    /**
     * Dispatches on the tapped view: the add button by its resource id, an edit area by being a
     * LinearLayout, and a reveal button by being an ImageButton.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btnAddpassword) {
            Intent addpassword = new Intent(this, AddPassword.class);
            startActivity(addpassword);
            // Return keeps the type checks below from also running for the add button.
            return;
        }
        if(v instanceof LinearLayout){
            // Among the LinearLayouts, only edit areas get this listener, so the id is always
            // found in btedit_pair.
            int layoutnumber = Integer.valueOf(btedit_pair.getString(String.valueOf(v.getId())));
            LayoutInflater inflater = LayoutInflater.from(MainPage.this);
            View editview = inflater.inflate(R.layout.edit_alert_dialog, null);
            AlertDialog.Builder edit_alert_dialog = new AlertDialog.Builder(MainPage.this, R.style.CustomAlertDialog);
            edit_alert_dialog.setView(editview);
            EditText etTitle = editview.findViewById(R.id.etTitle);
            EditText etUser = editview.findViewById(R.id.etUser);
            EditText etPass = editview.findViewById(R.id.etPass);
            TextView tvuser = editview.findViewById(R.id.tvUser);
            TextView tvpass = editview.findViewById(R.id.tvPass);

            // The dialog fields are full width, 200 px tall and single-line.
            LinearLayout.LayoutParams et = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    200);
            et.setMargins(20,0, 20, 0);

            etTitle.setLayoutParams(et);
            etTitle.setMaxLines(1);
            etTitle.setSingleLine();
            etTitle.setLines(1);
            etTitle.setPadding(70,0,0,0);

            etUser.setLayoutParams(et);
            etUser.setMaxLines(1);
            etUser.setSingleLine();
            etUser.setLines(1);
            etUser.setPadding(70,0,0,0);

            etPass.setLayoutParams(et);
            etPass.setMaxLines(1);
            etPass.setSingleLine();
            etPass.setLines(1);
            etPass.setPadding(70,0,0,0);

            // The entry is read again from storage rather than from the views, so the fields are
            // filled even while the row is masked.
            List lst = getArrayList(String.valueOf(layoutnumber));

            // Type "0" marks a card entry and keeps the dialog's default labels; other types
            // switch the user and password labels to edit_user2 and edit_password2. Both branches
            // fill the same three fields.
            if(lst.get(0).equals("0")){
                try {
                    etTitle.setText(decode((String) lst.get(1)));
                    etUser.setText(decode((String) lst.get(2)));
                    etPass.setText(decode((String) lst.get(3)));
                }catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            else{
                tvuser.setText(R.string.edit_user2);
                tvpass.setText(R.string.edit_password2);
                try {
                    etTitle.setText(decode((String) lst.get(1)));
                    etUser.setText(decode((String) lst.get(2)));
                    etPass.setText(decode((String) lst.get(3)));
                }catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            // The type flag is carried unchanged into the saved list, so the dialog cannot change
            // it.
            String passwordtype = (String) lst.get(0);

            // Not cancelable, so the dialog closes only through Confirm or Delete.
            edit_alert_dialog.setCancelable(false)
                    .setPositiveButton("Confirm", new DialogInterface.OnClickListener(){
                        public void onClick(DialogInterface dialog, int whichButton){
                            String title = new String();
                            String user = new String();
                            String password = new String();

                            String edittitle = etTitle.getText().toString();
                            String edituser = etUser.getText().toString();
                            String editpassword = etPass.getText().toString();

                            try {
                                title = encode(edittitle);
                                user = encode(edituser);
                                password = encode(editpassword);
                            }catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            // Rebuilt in storage order (type, title, user, password) and then
                            // written over the same key.
                            ArrayList<String> passwords_list = new ArrayList<>();
                            passwords_list.add(passwordtype);
                            passwords_list.add(title);
                            passwords_list.add(user);
                            passwords_list.add(password);

                            saveArrayList(passwords_list,String.valueOf(layoutnumber));
                            // Restarting with the same intent rebuilds all rows and both id maps
                            // from storage, since the existing views still show the old text.
                            Intent intent = getIntent();
                            finish();
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton("Delete", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton){
                            // rearrange closes the gap so that keys stay contiguous from "1",
                            // which the counting and build loops depend on.
                            rearrange(layoutnumber);
                            Intent intent = getIntent();
                            finish();
                            startActivity(intent);
                        }
                    });
            AlertDialog alert = edit_alert_dialog.create();
            alert.show();

            // The dialog's buttons exist only after show, so they are styled afterwards.
            alert.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.blueboxtext));
            alert.getButton(android.app.AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.blueboxtext));
            alert.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).setTextSize(20);
            alert.getButton(android.app.AlertDialog.BUTTON_POSITIVE).setTextSize(20);
            alert.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).setAllCaps(false);
            alert.getButton(android.app.AlertDialog.BUTTON_POSITIVE).setAllCaps(false);

            // Place the dialog at the top and clear the dim flag so the list stays visible behind
            // it.
            Window window = alert.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.gravity = Gravity.TOP;
            wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(wlp);

        }
        if(v instanceof ImageButton){
            // The reveal button carries id1, so bthide_unhide_pair gives the entry number.
            int viewnumber = Integer.valueOf(bthide_unhide_pair.getString(String.valueOf(v.getId())));
            // The masked state is detected from the user line's text.
            if(tvUsers.get(viewnumber - 1).getText().toString() == "********"){
                List lst = getArrayList(String.valueOf(viewnumber));
                Log.d("list(0)", (String) lst.get(0));
                // Card entries ("0") get CC Number and CVV labels; all others get Username and
                // Password.
                if(lst.get(0).equals("0")){
                    try {
                        tvUsers.get(viewnumber - 1).setText("CC Number: " + decode((String) lst.get(2)));
                        tvPasswords.get(viewnumber - 1).setText("CVV: " + decode((String) lst.get(3)));
                        tvUsers.get(viewnumber - 1).setTextSize(15);
                        tvPasswords.get(viewnumber - 1).setTextSize(15);
                    }catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }else{
                    try {
                        tvUsers.get(viewnumber - 1).setText("Username: " + decode((String) lst.get(2)));
                        tvPasswords.get(viewnumber - 1).setText("Password: " + decode((String) lst.get(3)));
                        tvUsers.get(viewnumber - 1).setTextSize(15);
                        tvPasswords.get(viewnumber - 1).setTextSize(15);
                    }catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                // The icon switches to tohide while the row is revealed and back to tosee when it
                // is masked again.
                bthide.get(viewnumber - 1).setBackgroundResource(R.drawable.tohide);
            }
            else{
                tvUsers.get(viewnumber - 1).setText("********");
                tvPasswords.get(viewnumber - 1).setText("********");
                tvUsers.get(viewnumber - 1).setTextSize(15);
                tvPasswords.get(viewnumber - 1).setTextSize(15);
                bthide.get(viewnumber - 1).setBackgroundResource(R.drawable.tosee);
            }

        }

    }
    // shifts every following entry down by one key and removes the last one
    private void rearrange(int layoutnumber){
        int i;
        // With keys "1" to "4" and entry 2 deleted: key 3 is copied to 2, key 4 to 3, then key 5
        // is missing, so key "4" is removed and the loop ends.
        for(i = layoutnumber; i < numberofentries + 1; i++ ){
            if(getArrayList(String.valueOf(i + 1)) != null){
                saveArrayList(getArrayList(String.valueOf(i + 1)), String.valueOf(i));
            }
            else{
                // Uses the same preferences file as getArrayList. apply updates the in-memory copy
                // at once, so the restarted activity sees the removal.
                SharedPreferences sp = getApplicationContext().getSharedPreferences("MyData", MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.remove(String.valueOf(i));
                editor.apply();
                break;
            }
        }
    }
    /**
     * Appends the next batch of rows when ScrollViewExt reports the bottom, using the same row
     * construction as InitializeEntries.
     */
    @Override
    public void onBottomReached() throws UnsupportedEncodingException {
        // From currentview 10 this visits keys 11 to 19, nine per call; a missing key stops the
        // batch and leaves currentview on that key.
        int lastView = currentview + 10;
        for (int viewNumber = currentview + 1; viewNumber < lastView; viewNumber++){
            List list;
            currentview = viewNumber;
            list = getArrayList(String.valueOf(viewNumber));
            if(list == null){
                break;
            }
            int id1 = View.generateViewId();
            LinearLayout postLayout = new LinearLayout(this);
            postLayout.setLayoutParams(llt);
            postLayout.setBackgroundResource(R.drawable.postlayout);
            postLayout.setOrientation(LinearLayout.HORIZONTAL);
            postLayout.setWeightSum(1);
            postLayout.setId(id1);

            LinearLayout postLayoutInside1 = new LinearLayout(this);
            postLayoutInside1.setLayoutParams(lltinside);
            postLayoutInside1.setOrientation(LinearLayout.VERTICAL);
            postLayoutInside1.setGravity(Gravity.CENTER_VERTICAL);

            TextView tvTitle = new TextView(this);
            tvTitle.setText(decode((String) list.get(1)));
            tvTitle.setPadding(70,0,0,0);
            tvTitle.setTextSize(30);
            tvTitle.setLayoutParams(tv);
            tvTitle.setGravity(Gravity.CENTER_VERTICAL);
            Typeface typeface = ResourcesCompat.getFont(this,R.font.poppins_medium);
            tvTitle.setTypeface(typeface);
            tvTitle.setTextColor(getResources().getColor(R.color.blueboxtext));

            TextView tvUser = new TextView(this);
            tvUser.setText("********");
            tvUser.setPadding(70,0,0,0);
            tvUser.setTextSize(15);
            tvUser.setLayoutParams(tv);
            tvUser.setGravity(Gravity.CENTER_VERTICAL);
            tvUser.setTypeface(typeface);
            tvUser.setTextColor(getResources().getColor(R.color.blueboxtext));
            tvUser.setId(id1);
            tvUser.setOnLongClickListener(this);

            // id2 plays the role that id has in InitializeEntries: it is shared by the password
            // TextView and the edit area and is the btedit_pair key.
            int id2 = View.generateViewId();
            TextView tvPassword = new TextView(this);
            tvPassword.setText("********");
            tvPassword.setPadding(70,0,0,0);
            tvPassword.setTextSize(15);
            tvPassword.setLayoutParams(tv);
            tvPassword.setGravity(Gravity.CENTER_VERTICAL);
            tvPassword.setTypeface(typeface);
            tvPassword.setTextColor(getResources().getColor(R.color.blueboxtext));
            tvPassword.setId(id2);
            tvPassword.setOnLongClickListener(this);

            tvTitles.add(tvTitle);
            tvUsers.add(tvUser);
            tvPasswords.add(tvPassword);

            postLayoutInside1.addView(tvTitle);
            postLayoutInside1.addView(tvUser);
            postLayoutInside1.addView(tvPassword);
            postLayout.addView(postLayoutInside1);

            LinearLayout postLayoutInside2 = new LinearLayout(this);
            postLayoutInside2.setLayoutParams(lltinside2);
            postLayoutInside2.setOrientation(LinearLayout.VERTICAL);
            postLayoutInside2.setGravity (Gravity.CENTER);
            postLayoutInside2.setWeightSum(1);

            LinearLayout postLayoutInside2_2 = new LinearLayout(this);
            postLayoutInside2_2.setLayoutParams(lltinside2_updown);
            postLayoutInside2_2.setId(id2);
            postLayoutInside2_2.setOnClickListener(this);
            lltposts_edit.add(postLayoutInside2_2);
            postLayoutInside2.addView(postLayoutInside2_2);
            btedit_pair.putString(String.valueOf(id2), String.valueOf(currentview));

            LinearLayout postLayoutInside2_3 = new LinearLayout(this);
            postLayoutInside2_3.setLayoutParams(lltinside2_updown);

            ImageButton btHide = new ImageButton(this);
            btHide.setBackgroundResource(R.drawable.tosee);
            btHide.setScaleX(0.5f);
            btHide.setScaleY(0.5f);
            btHide.setId(id1);
            btHide.setOnClickListener(this);
            bthide.add(btHide);

            postLayoutInside2_3.addView(btHide);
            postLayoutInside2.addView(postLayoutInside2_3);
            postLayout.addView(postLayoutInside2);

            lltposts.add(postLayout);
            lltPasswords.addView(postLayout);

            TextView between_layouts = new TextView(this);
            between_layouts.setText("\n");
            lltPasswords.addView(between_layouts);

            bthide_unhide_pair.putString(String.valueOf(id1), String.valueOf(currentview));
        }
    }
    /**
     * Returns the entry stored under key, parsed from JSON, or null when the key is absent,
     * because Gson returns null for a null string; every loop here uses that null as its end
     * marker.
     */
    public ArrayList<String> getArrayList(String key){
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("MyData", MODE_PRIVATE);
        Gson gson = new Gson();
        String json = prefs.getString(key,null);
        Type type = new TypeToken<ArrayList<String>>() {}.getType();
        return gson.fromJson(json, type);
    }
    /**
     * Reverses encode: the text is Base64-decoded with DEFAULT flags and the bytes are read as
     * UTF-8.
     */
    public String decode(String usernamepassword) throws UnsupportedEncodingException {
        byte[] decodedBytes = Base64.decode(usernamepassword, Base64.DEFAULT);
        return new String(decodedBytes, "UTF-8");
    }
    /**
     * Static counterpart of decode. DEFAULT flags put line breaks in the output, which decode
     * accepts.
     */
    public static String encode(String usernamepassword) throws UnsupportedEncodingException {
        return Base64.encodeToString(usernamepassword.getBytes("UTF-8"), Base64.DEFAULT);
    }

    /**
     * Serialises the list to JSON and stores it under key in "MyData". The size log before writing
     * reads the current value, so the callers here only pass keys that already hold an entry.
     */
    public void saveArrayList(ArrayList<String> list, String key){
        Log.d("data changed", String.valueOf(list.size()));
        Log.d("data initial", String.valueOf(getArrayList(key).size()));
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("MyData", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(list);
        editor.putString(key, json);
        // apply updates the in-memory preferences at once, so the read on the next line already
        // sees the new list.
        editor.apply();
        Log.d("data after changed", String.valueOf(getArrayList(key).size()));
    }

    @Override
    public boolean onLongClick(View v) {
        String usernamedecoded = null;
        String passworddecoded = null;
        if (bthide_unhide_pair.getString(String.valueOf(v.getId())) != null){
            // Slot 2 holds the username.
            List lst = getArrayList(bthide_unhide_pair.getString(String.valueOf(v.getId())));
            try {
                usernamedecoded = decode((String) lst.get(2));
            }catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("label", usernamedecoded);
            clipboardManager.setPrimaryClip(clipData);
            Toast.makeText(getApplicationContext(),"Username has been copied to clipboard", Toast.LENGTH_SHORT).show();
        }
        else {
            List lst = getArrayList(btedit_pair.getString(String.valueOf(v.getId())));
            try {
                // Slot 3 holds the password.
                passworddecoded = decode((String) lst.get(3));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("label", passworddecoded);
            clipboardManager.setPrimaryClip(clipData);
            Toast.makeText(getApplicationContext(),"Password has been copied to clipboard", Toast.LENGTH_SHORT).show();
        }
        // Returning false leaves the long press unconsumed.
        return false;
    }
}
