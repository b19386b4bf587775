/*
 * Callback set for window events whose methods all do nothing by default, so a subclass overrides
 * only the events it handles.
 */
package fr.pcsoft.wdjava.core.application;

public abstract class WindowCallbacks
{

   public void onStart()
   {
   }

   public void onStop()
   {
   }

   public void onMessage(String message)
   {
   }

   public void onError(String error)
   {
   }

   public void onTitleChange(String newTitle)
   {
   }

   public void onResultCode(int resultCode)
   {
   }

   public void onCurrentDirectoryChanged(String path)
   {
   }
}
