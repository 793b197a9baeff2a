/*
 * Reads the backup workbook and adds each of its contact rows again through
 * FragmentKayit.kisiEkle. It then reports how many were added. Everything runs on the button tap,
 * one row after another, with no check for contacts that already exist. A second restore therefore
 * adds the same contacts a second time.
 */
package ralvira.com.adresdefteri.yedekleme;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

import java.io.File;
import java.io.FileInputStream;

import ralvira.com.adresdefteri.FragmentKayit;
import ralvira.com.adresdefteri.R;

/**
 * Restores the backup that OneFragmentEkli writes: every contact row of sheet kayit in RehberExcel.xls
 * is added to the phone's contacts again.
 */
public class ThreeFragment extends Fragment {

    Button yukle;
    TextView tv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_three, container, false);
        yukle = view.findViewById(R.id.yukle);
        tv = view.findViewById(R.id.tv);

        yukle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The file name and app-specific external directory must match where the export
                // writes. If the file is missing, only yedekyok is shown and nothing is read.
                File file = new File(getContext().getExternalFilesDir(null), "RehberExcel.xls");
                if (!file.exists()) {
                    tv.setText(R.string.yedekyok);
                    return;
                }

                // sayi counts rows whose batch succeeded. It is shown even when an exception stops
                // the loop partway, so it reports how many were actually added.
                int sayi = 0;
                try {
                    FileInputStream in = new FileInputStream(file);
                    Sheet sheet = new HSSFWorkbook(in).getSheet("kayit");
                    // HSSFWorkbook reads the whole stream when it is built, so the stream can be
                    // closed before the sheet is used.
                    in.close();
                    DataFormatter df = new DataFormatter();

                    // Row 0 holds the titles. Columns as OneFragmentEkli writes them: 2 name, 3 and 5
                    // phones with their types in 4 and 6, 7 and 9 e-mails with theirs in 8 and 10,
                    // 12 street, 13 city.
                    for (int r = 1; r <= sheet.getLastRowNum(); r++) {
                        Row row = sheet.getRow(r);
                        // Fourteen cells cover indexes 0 to 13. DataFormatter turns a missing cell
                        // into "", and kisiEkle then skips that phone or e-mail.
                        String[] h = new String[14];
                        for (int i = 0; i < h.length; i++) {
                            h[i] = df.formatCellValue(row.getCell(i));
                        }
                        // Phones and their types are passed in parallel arrays, as are e-mails and
                        // theirs. For example, h[3] = "0532…" and h[4] = "2" give one mobile
                        // phone, while an empty h[5] adds nothing.
                        FragmentKayit.kisiEkle(getContext().getContentResolver(), h[2],
                                new String[]{h[3], h[5]}, new String[]{h[4], h[6]},
                                new String[]{h[7], h[9]}, new String[]{h[8], h[10]}, h[12], h[13]);
                        sayi++;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // With two contact rows under the title row, sayi is 2 and geriyuklendi is
                // formatted with 2.
                tv.setText(getString(R.string.geriyuklendi, sayi));
            }
        });

        return view;
    }
}
