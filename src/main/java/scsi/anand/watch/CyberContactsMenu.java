/*
 * Small menu screen with three buttons. One opens the categorised contact list in
 * CyberContactList, one opens OfficeList, and the close button finishes this activity to return to
 * the screen that started it. No extras are put into either launch intent.
 */
package scsi.anand.watch;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

public class CyberContactsMenu extends AppCompatActivity {
    Button btnContacts, btnOffice;
    ImageButton imgClose;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cyber_menu);
        btnContacts = findViewById(R.id.btnCyberContacts);
        btnOffice = findViewById(R.id.btnOfficeList);
        imgClose = findViewById(R.id.imgClose);


        btnContacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The application context only serves to resolve the target class. The launch
                // itself goes through this activity's startActivity, so the new screen opens in
                // the current task.
                Intent intent = new Intent(getApplicationContext(), CyberContactList.class);
                startActivity(intent);
            }
        });

        btnOffice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), OfficeList.class);
                startActivity(intent);
            }
        });

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only this screen closes; the lists it may have opened earlier are already
                // separate activities.
                finish();
            }
        });


    }
}
