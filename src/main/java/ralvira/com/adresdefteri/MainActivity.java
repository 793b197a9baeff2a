/*
 * Hosts the main screen. It applies the colour and text-size styles saved in the default shared
 * preferences and inflates the layout. It asks for six contact, storage, call-log and SMS
 * permissions when any is missing, then shows fragments in the R.id.contaner frame. The bottom
 * navigation and the options menu swap that frame's fragment with replace transactions added to
 * the back stack, and back presses pop that stack. A banner ad is added once per onCreate; an
 * interstitial is loaded and shown on the R.id.yedekle tab, the R.id.ekle menu item, and back
 * presses away from the FragmentArama page.
 */
package ralvira.com.adresdefteri;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import ralvira.com.adresdefteri.arama.FragmentArama;
import ralvira.com.adresdefteri.irtibat.FragmentIrtibat;
import ralvira.com.adresdefteri.yedekleme.OneFragmentEkli;
import ralvira.com.adresdefteri.yedekleme.ThreeFragment;

import static android.Manifest.permission.READ_CALL_LOG;
import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_SMS;
import static android.Manifest.permission.WRITE_CONTACTS;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class MainActivity extends AppCompatActivity {

    // permission code
    private static final int PERMISSION_REQUEST_CODE = 200;

    /**
     * Replaced by a new InterstitialAd on each tamsayfaReklamYukle call; requestNewInterstitial
     * loads into whatever instance this holds, so it must be assigned first.
     */
    InterstitialAd mInterstitialAd; // geçis reklamı
    FrameLayout container;
    View view;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //tema

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Both preferences are stored as strings holding small integers. A missing key falls back
        // to "0" (AppThemeGri) and "2" (ufak_orta_yazi), and a non-numeric value makes parseInt
        // throw NumberFormatException, so onCreate fails.
        String s = sharedPreferences.getString("theme", "0");
        String yazi = sharedPreferences.getString("yazi", "2");

        int theme = Integer.parseInt(s);
        System.out.println("tema: " + s + "yazı : " + yazi);

        // Values outside 0 to 5 match no case and leave the activity's current theme unchanged.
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

        // The size style is set after the colour style, and both run before setContentView because
        // the theme must be in place when the layout is inflated; values outside 0 to 6 set no
        // size style.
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
                setTheme(R.style.orta_yazi);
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

        setContentView(R.layout.activity_main);


        //permission
        if (!checkPermission()) {
            // The request is asynchronous: onCreate carries on and builds the screen while the
            // dialog is pending, and the answer arrives in onRequestPermissionsResult.
            requestPermission();
        }

        // container
        container = findViewById(R.id.contaner);
        // navigation
        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        // Must come after setContentView, because the transaction targets R.id.contaner in the
        // inflated layout.
        ilk(); // fragmetarama yüklenir. tema ayarı önce yapılır.

        // adview





        MobileAds.initialize(this, "ca-app-pub-0000000000000000/0000000000");
        MobileAds.initialize(this, "ca-app-pub-0000000000000000/1111111111");



        // Adds the banner into R.id.ll, which exists only after setContentView; each onCreate adds
        // a new banner view.
        reklamiYukle();

    }

    // alt menü tıklama

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        // Every selection first commits a FragmentArama transaction through ilk(), and the chosen
        // case then commits its own replace, so one tap leaves two entries on the back stack.
        // Returning true marks the item as selected; false leaves the previous selection shown.
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {

            ilk();

            switch (item.getItemId()) {
                case R.id.kisiler:

                    ilk();
                    return true;

                case R.id.gecmis:
                    // gecmis stack eklenir.

                    FragmentIrtibat fragmentgecmis = new FragmentIrtibat();
                    FragmentTransaction fragmentTransactiongecmis = getSupportFragmentManager().beginTransaction();

                    fragmentTransactiongecmis.replace(R.id.contaner, fragmentgecmis);
                    fragmentTransactiongecmis.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    fragmentTransactiongecmis.addToBackStack("");
                    fragmentTransactiongecmis.commit();

                    return true;

                case R.id.geriyukle:

                    ThreeFragment fragmentgeriyukle = new ThreeFragment();
                    FragmentTransaction fragmentTransactiongeriyukle = getSupportFragmentManager().beginTransaction();
                    fragmentTransactiongeriyukle.replace(R.id.contaner, fragmentgeriyukle);
                    fragmentTransactiongeriyukle.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    fragmentTransactiongeriyukle.addToBackStack("");
                    fragmentTransactiongeriyukle.commit();

                    return true;

                // yedekleme

                case R.id.yedekle:

                    // geçiş reklami
                    tamsayfaReklamYukle();

                    // The interstitial load has only started here; the fragment is committed at
                    // once, and the ad appears over it whenever onAdLoaded fires.
                    OneFragmentEkli fragmentyedek = new OneFragmentEkli();
                    FragmentTransaction fragmentTransactionyedek = getSupportFragmentManager().beginTransaction();
                    fragmentTransactionyedek.replace(R.id.contaner, fragmentyedek);
                    fragmentTransactionyedek.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    fragmentTransactionyedek.addToBackStack("");
                    fragmentTransactionyedek.commit();
                    return true;

                case R.id.cikis:
                    // System.exit(0) ends the whole process right after finish() is requested.
                    finish();
                    System.exit(0);

                    return false;

            }

            // Reached for item ids with no case; false leaves the item unselected.
            return false;
        }

    };

    /**
     * Loads FragmentArama into the container with the tag "" and records it on the back stack under
     * the name "".
     */
    public void ilk() {

        Fragment fragment = new FragmentArama();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.contaner, fragment, "");
        fragmentTransaction.addToBackStack("");
        // commit() is asynchronous, so the fragment is attached on a later pass of the main
        // thread, not before ilk returns.
        fragmentTransaction.commit();

    }

    // geçiş reklamı

    //admob resimli ara sayfa
    public void tamsayfaReklamYukle() {

        // A fresh ad object is built on each call, so repeated calls each start their own load and
        // the field keeps only the latest.
        mInterstitialAd = new InterstitialAd(this);

        mInterstitialAd.setAdUnitId(getString(R.string.reklam_birimi_tamsayfa));

        mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {

                requestNewInterstitial();

            }
        });

        mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                // show() is called from the load callback, so the ad opens over whatever screen is
                // current when loading finishes.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        });


        requestNewInterstitial();
    }

    private void requestNewInterstitial() {
        // The test-device id from resources is added to every request; the banner builds its
        // request the same way.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.testcihazi)).build();
        mInterstitialAd.loadAd(adRequest);
    }
    // bitiş

    public void reklamiYukle() {

        // Creates the banner in code, sized AdSize.BANNER with the unit id from
        // R.string.reklam_birimi_banner; calling this again would add a second banner to R.id.ll.
        AdView mBanner = new AdView(this);
        mBanner.setAdSize(AdSize.BANNER);
        mBanner.setAdUnitId(getString(R.string.reklam_birimi_banner));
        LinearLayout layout = findViewById(R.id.ll);
        layout.addView(mBanner);


        AdRequest adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.testcihazi)).
                                build();


        // Başlat
        mBanner.loadAd(adRequest);
    }


    // Permission Durumunu kontrol et.
    private boolean checkPermission() {

        // Returns true only when all six are granted; a single missing permission makes onCreate
        // ask for all six again.
        int izin1 = ContextCompat.checkSelfPermission(getApplicationContext(), READ_CONTACTS);
        int izin2 = ContextCompat.checkSelfPermission(getApplicationContext(), WRITE_CONTACTS);
        int izin3 = ContextCompat.checkSelfPermission(getApplicationContext(), READ_EXTERNAL_STORAGE);
        int izin4 = ContextCompat.checkSelfPermission(getApplicationContext(), WRITE_EXTERNAL_STORAGE);
        int izin5 = ContextCompat.checkSelfPermission(getApplicationContext(), READ_CALL_LOG);
        int izin6 = ContextCompat.checkSelfPermission(getApplicationContext(), READ_SMS);


        return izin1 == PackageManager.PERMISSION_GRANTED &&
                izin2 == PackageManager.PERMISSION_GRANTED &&
                izin3 == PackageManager.PERMISSION_GRANTED &&
                izin4 == PackageManager.PERMISSION_GRANTED &&
                izin5 == PackageManager.PERMISSION_GRANTED &&
                izin6 == PackageManager.PERMISSION_GRANTED;
    }

    // Kullanıcıdan izinleri istemek için bu metodu kullanın.
    private void requestPermission() {

        // The order of this array fixes the grantResults indices read in
        // onRequestPermissionsResult: 0 read contacts, 1 write contacts, 2 read storage, 3 write
        // storage, 4 call log, 5 SMS. The dialog's OK handler repeats the same order.
        ActivityCompat.requestPermissions(this, new String[]{READ_CONTACTS, WRITE_CONTACTS, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, READ_CALL_LOG, READ_SMS}, PERMISSION_REQUEST_CODE);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {


        // grantResults can be empty when the request is interrupted, and then nothing is done.
        if (grantResults.length > 0) {

            boolean rehberokuma = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            boolean rehberyazma = grantResults[1] == PackageManager.PERMISSION_GRANTED;
            boolean diskokuma = grantResults[2] == PackageManager.PERMISSION_GRANTED;
            boolean diskyazma = grantResults[3] == PackageManager.PERMISSION_GRANTED;
            boolean gecmisokuma = grantResults[4] == PackageManager.PERMISSION_GRANTED;
            final boolean mesajokuma = grantResults[5] == PackageManager.PERMISSION_GRANTED;


            // Nothing happens when all six were granted; otherwise the rationale dialog is
            // considered.
            if (!rehberokuma || !rehberyazma || !diskokuma || !diskyazma || !gecmisokuma || !mesajokuma) {

                // shouldShowRequestPermissionRationale on the activity exists from API 23, hence
                // the version check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    // The dialog appears only when every one of the six calls returns true, that
                    // is, when each permission was denied before without the user choosing not to
                    // be asked again.
                    if (shouldShowRequestPermissionRationale(READ_CONTACTS) && shouldShowRequestPermissionRationale(WRITE_CONTACTS)
                            && shouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE) && shouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE)
                            && shouldShowRequestPermissionRationale(READ_SMS) &&
                            shouldShowRequestPermissionRationale(READ_CALL_LOG)) {

                        showMessageOKCancel(getString(R.string.tostmesaj),
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                                            // OK asks for all six again with the same code, so the
                                            // answer comes back into this method and the cycle can
                                            // repeat.
                                            requestPermissions(new String[]{READ_CONTACTS, WRITE_CONTACTS, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, READ_CALL_LOG, READ_SMS}, PERMISSION_REQUEST_CODE);
                                        }
                                    }
                                });
                    }
                }
            }
        }


    }


    /**
     * Builds a two-button dialog showing R.string.tostmesaj; OK runs okListener, and Cancel,
     * having a null listener, only dismisses.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {

        new AlertDialog.Builder(MainActivity.this)
                .setMessage(getString(R.string.tostmesaj))
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();

    }

    // bitiş permission.

    @Override
    protected void onDestroy() {

        finish();
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {

        // If the page shown is FragmentArama, tagged "" by ilk(), the back stack is popped to the
        // newest entry named "", with flag 0 keeping that entry, and the activity closes. Otherwise
        // an interstitial load starts and the default back handling runs.
        Fragment frag = getSupportFragmentManager().findFragmentByTag("");
        if (frag != null && frag.isAdded()) {

            getSupportFragmentManager().popBackStackImmediate("", 0);
            finish();
        } else {

            // back ya basınca reklam
            tamsayfaReklamYukle();
            // super.onBackPressed pops the newest fragment transaction, or finishes the activity
            // when the back stack is empty.
            super.onBackPressed();
        }


    }

    // Menü

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_ekle, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.ekle:
                // geçiş reklamı
                tamsayfaReklamYukle();

                // FragmentKayit goes on the back stack under the name "Frag1", and the
                // interstitial load started above may show over it once ready.
                Fragment fragment = new FragmentKayit();
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.contaner, fragment);
                fragmentTransaction.addToBackStack("Frag1");
                fragmentTransaction.commit();
                break;

            case R.id.ayarlar:

                // SettingsActivity opens on top; its back handling starts a new MainActivity so
                // that onCreate applies any changed styles.
                Intent i = new Intent(this, SettingsActivity.class);
                startActivity(i);
                break;

            case R.id.tus:

                Intent intent = new Intent(Intent.ACTION_VIEW);
                // A tel: URI with no number opens a dialer with an empty number field; with no app
                // to handle it, startActivity throws ActivityNotFoundException.
                intent.setData(Uri.parse("tel:"));
                startActivity(intent);
                break;
        }


        // Each handled case breaks instead of returning true, so the result for every item comes
        // from the superclass.
        return super.onOptionsItemSelected(item);
    }
}
