/*
 * Shows the settings layout with the same saved colour and text-size styles as MainActivity, so
 * this page matches the main screen. Back leads to a new MainActivity, whose onCreate reads the
 * preferences again.
 */
package ralvira.com.adresdefteri;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;

public class SettingsActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


        // tema
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        String s = sharedPreferences.getString("theme", "0");
        // The size default here is "3", whereas MainActivity falls back to "2", so with no saved
        // value the two screens use different size styles. Non-numeric values make parseInt throw.
        String yazi = sharedPreferences.getString("yazi", "3");

        int theme = Integer.parseInt(s);

        switch (theme) {


            case 0:
                setTheme(R.style.AppThemeGri);
                break;

            case 1:
                setTheme(R.style.AppThemeKirmizi);
                break;

            case 2:
                setTheme(R.style.AppThemeYesil);
                break;

            case 3:
                setTheme(R.style.AppThemePembe);
                break;

            case 4:
                setTheme(R.style.AppThemeMavi);

                break;

            case 5:
                setTheme(R.style.AppThemeSari);
                break;

        }

        int yaziD = Integer.parseInt(yazi);
        System.out.println("Yazi Boyutu" + yaziD);

        switch (yaziD) {


            case 0:
                setTheme(R.style.cok_ufak_yazi);
                break;

            case 1:
                setTheme(R.style.ufak_yazi);
                break;

            case 2:
                setTheme(R.style.ufak_orta_yazi);
                break;

            case 3:
                setTheme(R.style.orta_yazi); // default
                break;

            case 4:
                setTheme(R.style.orta_buyuk_yazi);
                break;

            case 5:
                setTheme(R.style.buyuk_yazi);
                break;

            case 6:
                setTheme(R.style.cok_buyuk_yazi);
                break;



        }

        // Both styles are set before inflating, so the inflated layout takes them.
        setContentView(R.layout.activity_settings);
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes this activity. A new MainActivity is then started
        // so style changes take effect, stacked on the MainActivity that opened this screen.
        super.onBackPressed();
        finish();
        startActivity(new Intent(this, MainActivity.class));
    }


}
