/*
 * A DrawerLayout that hosts a window's sliding menus: a left and a right SlidingPanel become
 * drawers, and the window content becomes the main child. An ActionBarDrawerToggle ties the left
 * drawer to the action bar's home button. The constructor registers the layout as an activity
 * listener and sets it as the content view. attach then moves the real content under it, and
 * setMenu adds each panel's view as a drawer. Touch handling keeps edge swipes for the drawers,
 * and a back key-up is passed on only when the matching key-down was consumed.
 */
package fr.pcsoft.wdjava.ui.champs.slidingmenu.drawer;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.resources.ResourceLoader;
import fr.pcsoft.wdjava.hardware.layer.HardwareLayerManager;
import fr.pcsoft.wdjava.ui.actionbar.WDActionBar;
import fr.pcsoft.wdjava.ui.activite.ActivityListener;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.slidingmenu.SlidingMenuHost;
import fr.pcsoft.wdjava.ui.champs.slidingmenu.SlidingPanel;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;

public class DrawerMenuLayout
		extends DrawerLayout
		implements
		SlidingMenuHost,
		ActivityListener
{
  private static final String	SHADOW_RESOURCE	= decrypt(toChars(""));
  private static final String	RESOURCE_NAME	= decrypt(toChars(""));
  private static final String[]	ASSERT_MESSAGES	= {
      decrypt(toChars(""))
    ,
      decrypt(toChars(""))};

  private SlidingPanel	leftMenu					= null;
  private SlidingPanel	rightMenu					= null;
  private boolean			homeAsUpEnabled				= false;
  /**
   * Mirrors the last disallow-intercept request that was let through. When true, events with
   * several pointers briefly re-enable interception in dispatchTouchEvent.
   */
  private boolean			multiTouchMode				= false;
  /**
   * Reset on each ACTION_DOWN. It becomes false when the touch starts in the edge strip of a side
   * that has a menu, and while it is false, children's disallow requests are ignored.
   */
  private boolean			touchAllowed				= true;
  /**
   * Records whether DrawerLayout consumed the last back key-down, for example by closing an open
   * drawer.
   */
  private boolean			backPressed					= false;
  /**
   * Never changed in this class, so attach always takes the decor-view path and setMenu always
   * considers a top margin.
   */
  private boolean			systemBarOverlay			= true;

  @Override
  public final void setMenu(SlidingPanel _mnu)
  {
    // Any position other than POSITION_RIGHT, including POSITION_CENTER, is placed as the left
    // drawer.
    int _nSide = _mnu.getPosition();
    int _nGravity;
    if(_nSide == SlidingPanel.POSITION_RIGHT)
    {
      AssertionReporter.assertNull(leftMenu,ASSERT_MESSAGES[1]);
      rightMenu = _mnu;
      _nGravity = Gravity.RIGHT;
    }
    else
    {
      AssertionReporter.assertNull(leftMenu,ASSERT_MESSAGES[0]);
      leftMenu = _mnu;
      _nGravity = Gravity.LEFT;
    }

    WDFenetre _win = (WDFenetre) ((Champ) _mnu)
      .getFenetreMere();

    LayoutParams _lp = new LayoutParams(0,LayoutParams.MATCH_PARENT,_nGravity);
    addView((View)_mnu.getUIComp(),_lp);
    // The margin is set on the params object already passed to addView. It pushes the drawer below
    // an opaque system bar.
    if(systemBarOverlay&&!_win.isSystemBarTransparent())
    {
      int _nHauteurSystemeBarre = _win.getHauteurBarreSysteme();
      _lp.topMargin = _nHauteurSystemeBarre;
    }

    // On active ou non l'ouverture des menus avec le geste
    setDrawerLockMode(_mnu.isDisplayedWithGesture()?LOCK_MODE_UNLOCKED:LOCK_MODE_LOCKED_CLOSED,_nGravity);

    if(_nGravity == Gravity.LEFT)
    {
      // Only the left drawer gets a shadow drawable.
      setDrawerShadow(ResourceLoader.getDrawable(SHADOW_RESOURCE),_nGravity);
    }
    if(leftMenu == _mnu)
    {
      WDActionBar oActionBar = _win.getActionBar();

      if(oActionBar != null)
      {
        int _nActionHome = oActionBar.getActionHome();
        // Home action 3 turns on home-as-up and the drawer indicator. With Material Design and
        // action none or 2, the indicator is hidden but the toolbar's icon is read first and put
        // back, since turning off home-as-up can clear it.
        homeAsUpEnabled = _nActionHome == 3;

        if(_win.isMaterialDesign()&&(_nActionHome == WDActionBar.BOUTON_AUCUN ||_nActionHome== 2))
        {
          Toolbar _toolbar = oActionBar.getToolbar();
          Drawable _navigationIcon = _toolbar
            .getNavigationIcon(); // restore the navigation icon
          oActionBar.setDisplayHomeAsUpEnabled(false);
          drawerToggle.setDrawerIndicatorEnabled(false);
          if(_navigationIcon!=null)
          {
            _toolbar.setNavigationIcon(_navigationIcon);
          }
        }
        else
        {
          oActionBar.setDisplayHomeAsUpEnabled(homeAsUpEnabled);
          drawerToggle.setDrawerIndicatorEnabled(homeAsUpEnabled);
        }
      }
    }
    // Runs for every panel so the indicator reflects the current drawer state.
    drawerToggle.syncState();
  }

  @Override
  public void onConfigurationChanged(Activity activity,Configuration newConfig)
  {
    if(drawerToggle!=null)
    {
      drawerToggle.onConfigurationChanged(newConfig);
    }
  }

  @Override
  public void toggleLeftMenu()
  {
    if(leftMenu!=null)
    {
      if(isDrawerOpen(Gravity.LEFT))
      {
        closeDrawer(Gravity.LEFT);
      }
      else
      {
        openDrawer(Gravity.LEFT);
      }
    }
  }

  @Override
  public final void attach(Activity act,View oView,int nTheme)
  {
    // With the overlay, oView is set as content, and then the decor view's first child is moved
    // into this layout at index 0, behind the drawers. This layout then goes into the decor view,
    // so the drawers can cover the action bar area.
    if(systemBarOverlay)
    {
      act.setContentView(oView);
      ViewGroup _oDecorView = (ViewGroup)act.getWindow().getDecorView();

      View _oDecorChild = _oDecorView.getChildAt(0);

      _oDecorView.removeView(_oDecorChild);
      LayoutParams _lp = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
      addView(_oDecorChild,0,_lp);

      _oDecorView.addView(this);
    }
    else
    {
      addView(oView,0,new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
    }
  }

  @Override
  public void onCreate(Activity activity,Bundle savedInstanceState)
  {
  }

  @Override
  public void onStart(Activity activity)
  {
  }

  @Override
  public void onFinish(Activity activity)
  {
  }

  @Override
  public void updateLayout(WDFenetre win)
  {
    // Height available to the panels: for example, a screen 1920 high with an opaque 72 px system
    // bar gives 1848. The title bar height is subtracted as well when there is no overlay and the
    // action bar mode is not 2.
    Point _pt = HardwareLayerManager.getInstance() 
      .getScreenSize(false);
    int w = _pt.x,h = _pt.y;
    if(!win.isSystemBarTransparent())
    {
      h -= win.getHauteurBarreSysteme();
    }
    if(!systemBarOverlay&&win.getModeActionBar()!=2)
    {
      h -= win.getHauteurBarreDeTitre();
    }
    if(leftMenu!=null)
    {
      leftMenu.onLayout(w,h);
    }
    if(rightMenu!=null)
    {
      rightMenu.onLayout(w,h);
    }
  }

  @Override
  public void onResume(Activity activity)
  {
  }

  @Override
  public void onPause(Activity activity)
  {
  }

  @Override
  public void onStop(Activity activity)
  {
  }

  @Override
  public void onDestroy(Activity activity)
  {
  }

  @Override
  public void toggleRightMenu()
  {
    if(rightMenu!=null)
    {
      if(isDrawerOpen(Gravity.RIGHT))
      {
        closeDrawer(Gravity.RIGHT);

      }
      else
      {
        openDrawer(Gravity.RIGHT);
      }
    }
  }

  @Override
  public void onSaveInstanceState(Activity activity,Bundle outState)
  {
  }

  @Override
  public void onNewIntent(Activity activity,Intent intent)
  {
  }

  @Override
  public boolean onKeyUp(int keyCode,KeyEvent event)
  {
    if(keyCode==KeyEvent.KEYCODE_BACK)
    {
      // Key-up is forwarded only when DrawerLayout took the key-down, and the flag is reset.
      // Otherwise it returns false so the back key is left to other handlers.
      if(backPressed)
      {
        backPressed = false;
        return super.onKeyUp(keyCode,event);
      }
      return false;
    }
    return super.onKeyUp(keyCode,event);
  }

  @Override
  public void onActivityResult(Activity activity,int requestCode,int resultCode,Intent data)
  {
  }

  @Override
  public void release()
  {
    // After this, onConfigurationChanged skips the toggle because it checks for null.
    drawerToggle = null;
    if(leftMenu!=null)
    {
      leftMenu.release();
      leftMenu = null;
    }
    if(rightMenu!=null)
    {
      rightMenu.release();
      rightMenu = null;
    }
  }

  @Override
  public void onLowMemory(Activity activity)
  {
  }

  @Override
  public boolean onBackPressed()
  {
    return false;
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event)
  {
    // When a child has disallowed interception and more than one pointer is down, interception is
    // re-enabled for this one event so the drawer still sees it, then disallowed again. The
    // false/true calls pass through the override below and leave multiTouchMode true when
    // touchAllowed.
    if(multiTouchMode&&HardwareLayerManager.getInstance()
      .getPointerCount(event)>1)
    {
      requestDisallowInterceptTouchEvent(false);
      boolean handled = super.dispatchTouchEvent(event);
      requestDisallowInterceptTouchEvent(true);
      return handled;
    }
    return super.dispatchTouchEvent(event);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event)
  {
    if(event.getActionMasked()==MotionEvent.ACTION_DOWN)
    {
      touchAllowed = true;
      int x = (int) event.getRawX();
      // Edge strip 20 dp wide, tested against the raw screen x. If 20 dp is 40 px on a 1080 px
      // wide screen, x < 40 belongs to the left menu and x > 1040 to the right one.
      int nInterceptLimit = DisplayUtils.toPx(20.0f, DisplayUtils.UNIT_DP);
      if(leftMenu!=null&&x<nInterceptLimit)
      {
        touchAllowed = false;
      }
      else if(rightMenu!=null&&x>HardwareLayerManager.getInstance() 
        .getScreenSize(false).x - nInterceptLimit)
      {
        touchAllowed = false;
      }
    }
    return super.onInterceptTouchEvent(event);
  }

  @Override
  public void requestDisallowInterceptTouchEvent(boolean disallowIntercept)
  {
    // During an edge gesture, children cannot stop the drawer from intercepting, and
    // multiTouchMode keeps its value.
    if(!touchAllowed)
    {
      return;
    }
    multiTouchMode = disallowIntercept;
    
    super.requestDisallowInterceptTouchEvent(disallowIntercept);
  }

  @Override
  public boolean isOpen(SlidingPanel oMenu)
  {
    int nPosition = oMenu.getPosition();
    switch(nPosition)
    {
    	case SlidingPanel.POSITION_LEFT:
    		return isDrawerOpen(Gravity.LEFT);
    	case SlidingPanel.POSITION_RIGHT:
    		return isDrawerOpen(Gravity.RIGHT);
    }
    // POSITION_CENTER or any other value counts as not open.
    return false;
  }
  
  /**
   * Created in the constructor and set to null by release.
   */
  ActionBarDrawerToggle	drawerToggle;

  public DrawerMenuLayout(WDFenetre win)
  {
    super(win.getActivite());

    drawerToggle = new MenuDrawerToggle(this,win.getActivite(),this,0,0,win);
    // The indicator does not animate with the drawer slide.
    drawerToggle.setDrawerSlideAnimationEnabled(false);
    // The toggle listens to the drawer so it can follow openings and closings.
    setDrawerListener(drawerToggle);
    win.ajouterEcouteurActivite(this);

    // On le relie la fenêtre à au layout
    win.getActivite().setContentView(this);
  }

  @Override
  public boolean isMenuOpen()
  {
    return false;
  }

  @Override
  protected void onAttachedToWindow()
  {
    super.onAttachedToWindow();
    // Si seul un menu glissant à droite est présent, on désactive l'indicateur du tiroir.
    if(rightMenu!=null&&leftMenu==null)
    {
      // With only a right menu, the drawer indicator is hidden unless the action bar's home action
      // is 4.
      WDActionBar _oActionBar = ((WDFenetre) ((Champ) rightMenu)
        .getFenetreMere()).getActionBar();
      if(_oActionBar != null&&_oActionBar.getActionHome()!=4)
      {
        drawerToggle.setDrawerIndicatorEnabled(false);
      }
    }
  }

  @Override
  public final void openMenu(SlidingPanel oMenu)
  {
    // POSITION_CENTER or any other value does nothing, here and in closeMenu.
    switch(oMenu.getPosition())
    {
      case SlidingPanel.POSITION_LEFT:
        openDrawer(Gravity.LEFT);
        break;
      case SlidingPanel.POSITION_RIGHT:
        openDrawer(Gravity.RIGHT);
        break;
    }
  }

  @Override
  public void onSelectOption(Activity act,MenuItem item)
  {
    // The toggle handles the selected item only in home action mode 3, the one that set
    // homeAsUpEnabled.
    if(homeAsUpEnabled)
    {
      drawerToggle.onOptionsItemSelected(item);
    }
  }

  @Override
  public final void closeMenu(SlidingPanel oMenu)
  {
    switch(oMenu.getPosition())
    {
      case SlidingPanel.POSITION_LEFT:
        closeDrawer(Gravity.LEFT);
        break;
      case SlidingPanel.POSITION_RIGHT:
        closeDrawer(Gravity.RIGHT);
        break;
    }
  }

  @Override
  public boolean onKeyDown(int keyCode,KeyEvent event)
  {
    if(keyCode==KeyEvent.KEYCODE_BACK)
    {
      backPressed = super.onKeyDown(keyCode,event);
      return backPressed;
    }
    return super.onKeyDown(keyCode,event);
  }

  @Override
  public SlidingPanel getPanel(int side)
  {
    // The ALIGN_ constants share these values, so either set selects the same side; other values
    // give null.
    switch(side)
    {
      case SlidingPanel.POSITION_LEFT:
        return leftMenu;
      case SlidingPanel.POSITION_RIGHT:
        return rightMenu;
    }
    return null;
  }

  // Decodes an obfuscated string with a rotating XOR key.
  private static String decrypt(char[] chars)
  {
    for(int i = 0;i<chars.length;i++)
    {
      int key;
      switch(i%5)
      {
        case 0:
          key = 53;
          break;
        case 1:
          key = 8;
          break;
        case 2:
          key = 78;
          break;
        case 3:
          key = 14;
          break;
        default:
          key = 12;
          break;
      }
      chars[i] = (char) (chars[i]^key);
    }
    return new String(chars).intern();
  }

  private static char[] toChars(String s)
  {
    char[] chars = s.toCharArray();
    if(chars.length == 1)
    {
      chars[0] ^= 0xc;
    }
    return chars;
  }
}
