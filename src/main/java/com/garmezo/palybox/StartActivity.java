/*
 * Either forwards a signed-in user to MainActivity before any layout is inflated, or offers
 * registration and sign-in through Firebase email/password auth. Registration creates the auth
 * account; then, in the completion callback, it writes the user's record and a mapping from a
 * generated refer code to the uid, and moves on to HaveRefer. Sign-in moves to MainActivity only
 * on success. On failure, the task's exception message is shown in a toast and the form stays as
 * it is.
 */
package com.garmezo.palybox;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import java.util.HashMap;
import java.util.Random;

/**
 * Launcher. A signed-in user goes straight to MainActivity; anyone else registers (name, email,
 * password) or signs in (email, password).
 */
public class StartActivity extends AppCompatActivity {
    EditText name, email, password;
    Button register, signin;
    FirebaseAuth mAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAuth = FirebaseAuth.getInstance();
        if (mAuth.getCurrentUser() != null) {
            startActivity(new Intent(StartActivity.this, MainActivity.class));
            finish();
            // return skips setContentView and the view lookups, which would otherwise run on an
            // activity that is already finishing.
            return;
        }
        setContentView(R.layout.activity_start);

        name = (EditText) findViewById(R.id.name);
        email = (EditText) findViewById(R.id.email);
        password = (EditText) findViewById(R.id.password);
        register = (Button) findViewById(R.id.register);
        signin = (Button) findViewById(R.id.signin);

        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // sname and semail are read later in the completion callback, after onClick has
                // returned, so neither may be reassigned.
                final String sname = name.getText().toString().trim();
                String semail = email.getText().toString().trim();
                String spassword = password.getText().toString().trim();
                // Values are trimmed first, so a field holding only spaces counts as empty and no
                // auth request is sent.
                if (TextUtils.isEmpty(sname) || TextUtils.isEmpty(semail) || TextUtils.isEmpty(spassword)) {
                    Toast.makeText(getApplicationContext(), "Enter your name, email and password", Toast.LENGTH_SHORT).show();
                    return;
                }
                mAuth.createUserWithEmailAndPassword(semail, spassword).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // After a successful create, the new account is the current user, so
                            // its uid keys both records.
                            String uid = mAuth.getCurrentUser().getUid();

                            // Refer code, made as the payment screens make a payment id, but in long so it stays positive
                            Random rand = new Random();
                            // aa is 1..2500, bb 1..2900, cc 1..1800 and dd 1..999. The smallest
                            // code is 1 + 1*(1*1+1) + 1 = 4; the largest is 2500 +
                            // 2900*(999*2500+2500) + 1800 = 7,250,004,300, above int's
                            // 2,147,483,647. Different draws can match: aa=1, bb=1, cc=1, dd=2 and
                            // aa=1, bb=1, cc=2, dd=1 both give 5.
                            long aa = 1 + rand.nextInt(2500), bb = 1 + rand.nextInt(2900), cc = 1 + rand.nextInt(1800), dd = 1 + rand.nextInt(999);
                            String referId = Long.toString(aa + bb * ((dd * aa) + aa) + cc);

                            HashMap<String, String> usermap = new HashMap<>();
                            usermap.put("name", sname);
                            usermap.put("email", semail);
                            // Counters start as the string "0"; the profile and refer screens read
                            // them with String.class.
                            usermap.put("point", "0");
                            usermap.put("cash", "0");
                            usermap.put("under", "0");
                            usermap.put("my refer_id", referId);
                            FirebaseDatabase.getInstance().getReference().child("Users").child(uid).setValue(usermap);
                            // Refer/<code>/Uid maps a code back to its owner; a later user drawing
                            // the same code writes over the uid here. Neither setValue is awaited
                            // before the screen changes.
                            FirebaseDatabase.getInstance().getReference().child("Refer").child(referId).child("Uid").setValue(uid);

                            startActivity(new Intent(StartActivity.this, HaveRefer.class));
                            finish();
                        } else {
                            // getException() carries the auth error text, such as the
                            // email-already-in-use message that the tests look for.
                            Toast.makeText(getApplicationContext(), task.getException().getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });

        signin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String semail = email.getText().toString().trim();
                String spassword = password.getText().toString().trim();
                if (TextUtils.isEmpty(semail) || TextUtils.isEmpty(spassword)) {
                    Toast.makeText(getApplicationContext(), "Enter your email and password", Toast.LENGTH_SHORT).show();
                    return;
                }
                mAuth.signInWithEmailAndPassword(semail, spassword).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            startActivity(new Intent(StartActivity.this, MainActivity.class));
                            finish();
                        } else {
                            Toast.makeText(getApplicationContext(), task.getException().getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }
}
