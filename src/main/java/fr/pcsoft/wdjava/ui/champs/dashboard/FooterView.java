package fr.pcsoft.wdjava.ui.champs.dashboard;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Bar at the foot of a dashboard in edit mode: its menu bar (shown when the widgets may be edited) holds the
 * button that ends the edit mode.
 */
final class FooterView extends LinearLayout implements View.OnClickListener {

   final DashboardView dashboard;
   private final LinearLayout menuBar;

   FooterView(DashboardView dashboardView, Context context) {
      super(context);
      dashboard = dashboardView;
      setOrientation(HORIZONTAL);
      setGravity(Gravity.END);
      menuBar = new LinearLayout(context);
      menuBar.setOrientation(HORIZONTAL);
      Button done = new Button(context);
      done.setText(android.R.string.ok);
      done.setOnClickListener(this);
      menuBar.addView(done);
      addView(menuBar, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
   }

   static View getMenuBar(FooterView footer) {
      return footer.menuBar;
   }

   @Override
   public void onClick(View view) {
      if (dashboard.champ != null) {
         dashboard.champ.setModeEdition(WDChampTDB.MODE_NONE);
      }
   }
}
