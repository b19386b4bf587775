/*
 * Main-thread step that shows a new title in the activity's view with id 3, clearing the startup
 * arguments only when that view exists.
 */
package fr.pcsoft.wdjava.core.application;

import android.widget.TextView;

class TitleUpdateRunnable implements Runnable
{
   final String newTitle;
   final ActivityAppListener listener;

   @Override
   public void run()
   {
      TextView vueTitre = (TextView) listener.activity.findViewById(3);
      if (vueTitre != null)
      {
         vueTitre.setText(newTitle);
         WDApplicationManager.getInstance().clearStartupArgs();
      }
   }

   TitleUpdateRunnable(ActivityAppListener listener,
                       String newTitle)
   {
      this.listener = listener;
      this.newTitle = newTitle;
   }
}
