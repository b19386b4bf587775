package fr.pcsoft.wdjava.ui.champs.barcode;

import com.google.zxing.BarcodeFormat;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.media.BarcodeDataParser;
import fr.pcsoft.wdjava.media.WDCodeBarres;
import fr.pcsoft.wdjava.thread.MainThread;
import fr.pcsoft.wdjava.ui.activite.ActivityManager2;
import fr.pcsoft.wdjava.ui.cadre.Cadre;
import fr.pcsoft.wdjava.ui.champs.WDChampValue;
import fr.pcsoft.wdjava.ui.color.ColorHelper;

public class WDChampCodeBarres extends WDChampValue {
   String value = "";
   private String initialValue = "";
   BarcodeFormat codeType = BarcodeFormat.QR_CODE;
   BarcodeBitmapTask renderTask = null;
   private Runnable renderRunnable = null;
   int contentType = 0;
   int option = 0;
   BarcodeView view = null;
   private static final String TYPE_NAME_KEY = decode(toChars(""));

   @Override
   public boolean isChampFocusable() {
      return false;
   }

   @Override
   public void setValeur(WDObjet valeur) {
      WDCodeBarres codeBarres = valeur.checkType(WDCodeBarres.class);
      if (codeBarres != null) {
         this.value = codeBarres.getContent();
         int barcodeType = codeBarres.getProp(EWDPropriete.PROP_TYPECODEBARRES).getInt();
         int barcodeContentType = 0;
         if (barcodeType == 23) {
            switch (codeBarres.getProp(EWDPropriete.PROP_TYPECONTENU).getInt()) {
            case 2:
               barcodeContentType = 3;
               break;
            case 4:
               barcodeContentType = 1;
               break;
            case 7:
               barcodeContentType = 2;
            }
         }

         this.setParamCodeBarres(barcodeType, this.option, barcodeContentType);
         this.scheduleRender();
      } else {
         this.setValeur(valeur.getString());
      }

   }

   @Override
   protected void appliquerCadreExterieur(Cadre cadre) {
      super.appliquerCadreExterieur(cadre);
      couleurFond = 16777215;
      this.appliquerCouleurFond(couleurFond);
   }

   final void scheduleRender() {
      if (this.isFenetreCree()) {
         if (this.renderRunnable == null) {
            this.renderRunnable = new BarcodeRenderTask(this);
         } else {
            MainThread.getHandler().removeCallbacks(this.renderRunnable);
         }

         MainThread.getHandler().post(this.renderRunnable);
      }
   }

   public WDChampCodeBarres() {
      this.view = new BarcodeView(this, ActivityManager2.getCurrentActivity());
      ((ViewGroup)this.getCompConteneur()).addView(this.view);
   }

   protected void setParamCodeBarres(int barcodeType, int option, int contentType) {
      this.codeType = BarcodeDataParser.toBarcodeFormat(barcodeType);
      if (barcodeType == 23) {
         this.contentType = contentType;
      }

      this.setOption(option);
   }

   @Override
   public void setValeurInitiale(String valeur) {
      this.initialValue = valeur;
      this.setValeur(valeur);
   }

   @Override
   protected void appliquerTransparent() {
      this.scheduleRender();
   }

   @Override
   public void setValeur(String valeur) {
      this.value = valeur;
      this.scheduleRender();
   }

   @Override
   public void release() {
      super.release();
      this.view = null;
      this.renderRunnable = null;
      if (this.renderTask != null) {
         this.renderTask.cancel(true);
      }

   }

   @Override
   public String getNomType() {
      return MessageFormatter.getMessage(TYPE_NAME_KEY, new String[0]);
   }

   @Override
   public WDObjet getValeur() {
      return new WDChaine(this.value);
   }

   @Override
   public WDObjet getValeurInitiale() {
      return new WDChaine(this.initialValue);
   }

   @Override
   public boolean setTailleChamp(int width, int height, int flags) {
      boolean resized = super.setTailleChamp(width, height, flags);
      if (resized) {
         this.scheduleRender();
      }

      return resized;
   }

   @Override
   protected void appliquerCouleurFond(int couleur) {
      this.view.setBackgroundColor(ColorHelper.toAndroidColor(couleur));
   }

   @Override
   public final void setOption(int option) {
      if (this.option != option) {
         this.option = option;
         this.scheduleRender();
      }

   }

   @Override
   public View getCompPrincipal() {
      return this.view;
   }

   @Override
   protected void appliquerCouleur(int couleur) {
      this.scheduleRender();
   }

   @Override
   public void setValeurInitiale(WDObjet valeur) {
      this.setValeurInitiale(valeur.getString());
   }

   @Override
   protected void appliquerCouleurFondTransparent() {
      this.view.setBackgroundColor(Color.TRANSPARENT);
   }

   @Override
   public final WDObjet getOption() {
      return new WDEntier4(this.option);
   }

   private static String decode(char[] chars) {
      int length = chars.length;

      for (int i = 0; length > i; ++i) {
         char current = chars[i];
         char key = '\u0000';
         switch (i % 5) {
         case 0:
            key = 'K';
            break;
         case 1:
            key = 'P';
            break;
         case 2:
            key = 28;
            break;
         case 3:
            key = 106;
            break;
         default:
            key = '?';
         }

         chars[i] = (char)(current ^ key);
      }

      return (new String(chars)).intern();
   }

   private static char[] toChars(String text) {
      char[] chars = text.toCharArray();
      if (chars.length == 1) {
         chars[0] = (char)(chars[0] ^ 63);
      }

      return chars;
   }
}
