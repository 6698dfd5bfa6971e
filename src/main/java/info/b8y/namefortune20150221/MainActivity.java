/*
 * Builds a single-screen name numerology check. onCreate assembles, in code, a scrolling vertical
 * layout with two banner ads, hidden result labels, a restricted text field and three buttons,
 * then runs an integrity check. The check button scores each entered character as a digit from 0
 * to 9 and sums them. It reduces that sum to one digit to pick a fortune string, and compares the
 * sum with the targets 11 to 99, 111 and 222 to praise an exact hit or suggest a character that
 * would reach the next target. pointgetter closes the activity when the package holds unexpected
 * class names or a signing certificate that does not match stored text.
 */
package info.b8y.namefortune20150221;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import dalvik.system.DexFile;

import java.io.IOException;
import java.util.Enumeration;

public class MainActivity extends Activity{
	
	/**
	 * A ScrollView holds only one child, so every widget is added to lout rather than to layout.
	 */
	ScrollView layout;
	LinearLayout lout;
	
	/**
	 * Result labels start GONE and appear only after a non-empty check: tv1 shows the entered
	 * text, tv4 the fortune and tv5 praise or a suggestion.
	 */
	TextView tv1;
	TextView tv2;
	EditText ed;
	Button btn1;
	AdView adView;
	AdView adView2;
	TextView tv3;
	TextView tv4;
	TextView tv5;
	Button btn2;
	Button btn3;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layout = new ScrollView(this);
        setContentView(layout);
        
        lout = new LinearLayout(this);
        lout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(lout);

      //広告
    	adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adView.setAdSize(AdSize.BANNER);
        lout.addView(adView);
        // An empty builder gives a default request, and loading starts while the banner sits at
        // the top, above the result labels.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        tv1 = new TextView(this);
        tv1.setVisibility(View.GONE);
        lout.addView(tv1);
        
        tv2 = new TextView(this);
        tv2.setVisibility(View.GONE);
        lout.addView(tv2);
        
        tv3 = new TextView(this);
        tv3.setVisibility(View.GONE);
        tv3.setTextSize(50);
        tv3.setTextColor(Color.MAGENTA);
        lout.addView(tv3);
        
        tv4 = new TextView(this);
        tv4.setVisibility(View.GONE);
        tv4.setTextColor(Color.RED);
        tv4.setTextSize(30);
        lout.addView(tv4);
        
        tv5 = new TextView(this);
        tv5.setVisibility(View.GONE);
        lout.addView(tv5);
        
        ed = new EditText(this);
        ed.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        ed.setHint(R.string.inemailad);
        // The listener accepts only the characters listed here, and each of them belongs to
        // exactly one group in the scoring loop, so typed input always carries a defined value.
        ed.setKeyListener(DigitsKeyListener.getInstance
        		("0123456789 abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ.,ⅠⅡⅢⅣⅤⅥⅦⅧⅨⅩ∞½⅓⅔¼²³♥♦αβπωσθζΩ&★☆♪#'♫"));
        lout.addView(ed);
        
        btn1 = new Button(this);
        btn1.setText(R.string.check);
        btn1.setTextColor(Color.MAGENTA);
        btn1.setOnClickListener(new OnClickListener() {


			@Override
			public void onClick(View v) {
				String str = ed.getText().toString();
				// Empty input does nothing; otherwise the field is hidden, so later clicks score
				// the same text again.
				if(!str.equals("")){
					ed.setVisibility(View.GONE);
					int msu = str.length();
					int[] suu = new int[msu];
					int[] kosu = new int[10];
					int totl = 0;
					// Each pass takes one char and tests it against ten groups; letters match
					// ignoring case, so A and a both score 1. A character in no group keeps the
					// array default of 0. Example: "Abc" gives 1+2+3, so totl is 6.
					for(int i=0;i<msu;i++){
						String s0 = str.substring(i,i+1);
						
						if(s0.equalsIgnoreCase("a")||s0.equalsIgnoreCase("j")
								||s0.equalsIgnoreCase("s")||s0.equals("1")||s0.equals("Ⅰ")
								||s0.equals("Ⅹ")||s0.equals("α")){
							suu[i] = 1;
							kosu[1]++;
						}else if(s0.equalsIgnoreCase("b")||s0.equalsIgnoreCase("k")
								||s0.equalsIgnoreCase("t")||s0.equals("2")||s0.equals("Ⅱ")
								||s0.equals("²")||s0.equals("β")){
								suu[i] = 2;
								kosu[2]++;
						}else if(s0.equalsIgnoreCase("c")||s0.equalsIgnoreCase("l")
								||s0.equalsIgnoreCase("u")||s0.equals("3")||s0.equals("Ⅲ")
								||s0.equals("⅓")||s0.equals("π")||s0.equals("#")){
								suu[i] = 3;
								kosu[3]++;
						}else if(s0.equalsIgnoreCase("d")||s0.equalsIgnoreCase("m")
								||s0.equalsIgnoreCase("v")||s0.equals("4")||s0.equals("Ⅳ")
								||s0.equals("¼")||s0.equals("ω")){
								suu[i] = 4;
								kosu[4]++;
						}else if(s0.equalsIgnoreCase("e")||s0.equalsIgnoreCase("n")
								||s0.equalsIgnoreCase("w")||s0.equals("Ⅴ")||s0.equals("5")
								||s0.equals("½")||s0.equals("σ")){
								suu[i] = 5;
								kosu[5]++;
						}else if(s0.equalsIgnoreCase("f")||s0.equalsIgnoreCase("o")
								||s0.equalsIgnoreCase("x")||s0.equals("Ⅵ")||s0.equals("6")
								||s0.equals("♥")||s0.equals("θ")){
								suu[i] = 6;
								kosu[6]++;
						}else if(s0.equalsIgnoreCase("g")||s0.equalsIgnoreCase("p")
								||s0.equalsIgnoreCase("y")||s0.equals("Ⅶ")||s0.equals("7")
								||s0.equals("⅔")||s0.equals("ζ")||s0.equals("'")){
								suu[i] = 7;
								kosu[7]++;
						}else if(s0.equalsIgnoreCase("h")||s0.equalsIgnoreCase("q")
								||s0.equalsIgnoreCase("z")||s0.equals("Ⅷ")||s0.equals("8")
								||s0.equals("³")||s0.equals("Ω")){
								suu[i] = 8;
								kosu[8]++;
						}else if(s0.equalsIgnoreCase("i")||s0.equalsIgnoreCase("r")
								||s0.equals(".")||s0.equals("Ⅸ")||s0.equals("9")
								||s0.equals("♦")||s0.equals("&")||s0.equals("★")){
								suu[i] = 9;
								kosu[9]++;
						}else if(s0.equals(" ")||s0.equals(",")||s0.equals("0")
								||s0.equals("∞")||s0.equals("☆")||s0.equals("♪")
								||s0.equals("♫")){
								suu[i] = 0;
								kosu[0]++;
						}
						totl = totl + suu[i];
					}
					
					int hikisuu = 0;
					boolean iine = false;

					
					tv1.setVisibility(View.VISIBLE);
					tv1.setText(getString(R.string.hyouka)+" "+str+"\n\n");
					// An exact hit on a target sets iine, and a total one to nine below a target
					// sets hikisuu to the gap. Example: 40 lies in 35 to 43, so hikisuu is 4
					// toward 44. Totals of 0, 1, 12, 100 or 101, those from 112 to 212, and any
					// above 222 get neither.
					if(totl==111){
						iine = true;
					}else if(totl<111&&totl>=102){
						hikisuu = 111-totl;
					}else if(totl==99){
						iine = true;
					}else if(totl<99&&totl>=90){
						hikisuu = 99-totl;
					}else if(totl==88){
						iine = true;
					}else if(totl<88&&totl>=79){
						hikisuu = 88-totl;
					}else if(totl==77){
						iine = true;
					}else if(totl<77&&totl>=68){
						hikisuu = 77-totl;
					}else if(totl==66){
						iine = true;
					}else if(totl<66&&totl>=57){
						hikisuu = 66-totl;
					}else if(totl==55){
						iine = true;
					}else if(totl<55&&totl>=46){
						hikisuu = 55-totl;
					}else if(totl==44){
						iine = true;
					}else if(totl<44&&totl>=35){
						hikisuu = 44-totl;
					}else if(totl==33){
						iine = true;
					}else if(totl<33&&totl>=24){
						hikisuu = 33-totl;
					}else if(totl==22){
						iine = true;
					}else if(totl<22&&totl>=13){
						hikisuu = 22-totl;
					}else if(totl==11){
						iine = true;
					}else if(totl<11&&totl>=2){
						hikisuu = 11-totl;
					}else if(totl==222){
						iine = true;
					}else if(totl<222&&totl>=213){
						hikisuu = 222-totl;
					}
					
					// syou becomes the digital root of totl: the first loop sums its decimal
					// digits and the while loop repeats that until one digit remains. Example: 78
					// gives 15, then 6; a total of 0 leaves syou at 0.
					int syou = 0;
					String totalText = "" + totl;
					msu = totalText.length();
					for(int i=0;i<msu;i++){
						String s2 = totalText.substring(i,i+1);
						syou = syou + Integer.parseInt(s2);
					}
					while(syou >= 10){
						int digitSum = 0;
						String sumText = ""+syou;
						for(int i=0;i<sumText.length();i++){
							String s2 = sumText.substring(i,i+1);
							digitSum = digitSum + Integer.parseInt(s2);
						}
						syou = digitSum;
					}
					
					String fortune = getString(R.string.kore)+" ";
			
					// Only 1 to 9 have a case, so a total of 0, for instance from a name of spaces
					// only, shows the prefix string alone.
					switch(syou){
					case 1:
						fortune = fortune + getString(R.string.p1);
						break;
					case 2:
						fortune = fortune + getString(R.string.p2);
						break;
					case 3:
						fortune = fortune + getString(R.string.p3);
						break;
					case 4:
						fortune = fortune + getString(R.string.p4);
						break;
					case 5:
						fortune = fortune + getString(R.string.p5);
						break;
					case 6:
						fortune = fortune + getString(R.string.p6);
						break;
					case 7:
						fortune = fortune + getString(R.string.p7);
						break;
					case 8:
						fortune = fortune + getString(R.string.p8);
						break;
					case 9:
						fortune = fortune + getString(R.string.p9);
						break;		
					}
					tv4.setText(fortune + "\n");
					tv4.setVisibility(View.VISIBLE);
					// Praise takes priority over a suggestion; a hikisuu of 0 here means the total
					// fell outside every window.
					if(iine){
						tv5.setText(R.string.iine);
						tv5.setVisibility(View.VISIBLE);
						tv5.setTextSize(30);
					}else if(hikisuu != 0){
						String suggestion = "";
						// Each suggestion is a character whose group value equals the gap, so
						// appending it lifts totl exactly to the target; a gap of 4 gives ω, which
						// the loop scores 4. Where two characters qualify they are joined by "] or
						// [", and a closing bracket is appended below.
						switch(hikisuu){
						case 1:
							suggestion = "α] or [Ⅰ";
							break;
						case 2:
							suggestion = "²] or [β";
							break;
						case 3:
							suggestion = "π] or [#";
							break;
						case 4:
							suggestion = "ω";
							break;
						case 5:
							suggestion = "σ";
							break;
						case 6:
							suggestion = "♥";
							break;
						case 7:
							suggestion = "'";
							break;
						case 8:
							suggestion = "Ω";
							break;
						case 9:
							suggestion = "★";
							break;	
						}
						tv5.setText(getString(R.string.mousukosi)+suggestion+"]\n");
						tv5.setVisibility(View.VISIBLE);
					}
				}
			}
        });
        lout.addView(btn1);
        
        btn2 = new Button(this);
        btn2.setText(R.string.move);
        btn2.setOnClickListener(new OnClickListener(){
 
			@Override
			public void onClick(View v) {
				// The address is handed to whatever app handles ACTION_VIEW for it.
				Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
	                    Uri.parse("http://www.fortune.example/"));

	 		startActivity(intent);
			}});
        lout.addView(btn2);
        btn3 = new Button(this);
        btn3.setText(R.string.close);
        btn3.setOnClickListener(new OnClickListener(){
        	 
			@Override
			public void onClick(View v) {
				// finish ends this activity, after which onDestroy releases both banners.
				finish();
			}
        	
        });
        lout.addView(btn3);
      //広告
    	adView2 = new AdView(this);
        // The second banner goes at the bottom, after the three buttons.
        adView2.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adView2.setAdSize(AdSize.BANNER);
        lout.addView(adView2);
        AdRequest adRequest2 = new AdRequest.Builder().build();
        adView2.loadAd(adRequest2);
        
        // The integrity check runs last, once the whole view tree exists, so a failing check
        // finishes an activity that was already fully built.
        pointgetter();
    }
    




		/**
		 * Checks class names first, then the signing certificate. Either failure shows the
		 * nohonmono toast and calls finish, which ends the activity after onCreate returns rather
		 * than leaving this method early.
		 */
		private void pointgetter(){
			// sourceDir is the path of the installed package file, which DexFile opens to
			// enumerate every class name it defines.
			String pkgname = this.getApplicationInfo().sourceDir;
			DexFile df = null;
			try {
				df = new DexFile(pkgname);
			} catch (IOException e) {
				e.printStackTrace();
			}



			java.util.Enumeration<String> enu = df.entries();
			while (enu.hasMoreElements()) {
				String claname = (String)enu.nextElement();
				// Close the app if it contains classes outside android, com.google and its own package
				if(!claname.startsWith("android")&&!claname.startsWith("com.google")
						&&!claname.startsWith("info.b8y.namefortune20150221")){
					Toast.makeText(this, R.string.nohonmono,Toast.LENGTH_LONG).show();
					finish();
				}
			}


			// Close the app if the signing certificate does not match the expected one
			PackageManager pkm = this.getPackageManager();  
			PackageInfo pkginfo = null;
			try {
				pkginfo = pkm.getPackageInfo(this.getPackageName(), PackageManager.GET_SIGNATURES);
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}       

			// toCharsString renders the first certificate's encoded bytes as hex text; the test
			// requires its start and end to equal the two stored 120-character strings.
			String sstr = pkginfo.signatures[0].toCharsString();

			String str =
			"3082037930820261a003020102020459b23d91300d06092a864886f70d01010b0500306c310b3009060355040613024a503111300f06035504081308";
			String str1 =
			"023f8e5ece27c11e52db736806d83cac51a9a3a3de75ff7d19fe1d8645090fefb5c644a83fd773d8b0e229d0ef6e83a1ccfacc50222c81912ebceb2f";

			if(!sstr.startsWith(str)||!sstr.endsWith(str1)||str.length() != str1.length()||str.length()!=120){
				Toast.makeText(this, R.string.nohonmono,Toast.LENGTH_LONG).show();
				finish();
			}

		}



    @Override
	protected void onDestroy() {
        // Both banners are destroyed before super.onDestroy so their views release ad resources
        // while the activity is still being torn down.
        adView.destroy();
        adView2.destroy();
        super.onDestroy();
	}
    
}
