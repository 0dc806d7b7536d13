/*
 * Runs a full-screen display of called customer numbers that arrive as typed or scanned digit
 * codes, drawing them as a grid with the newest number in the largest cell. Android lifecycle
 * callbacks go through the B4A runtime objects processBA and activityBA. These raise the
 * activity_create, activity_resume and activity_keypress events handled by the static underscore
 * methods further down. Digit keys collect in _keybuffer, and a terminating key either records a
 * call through _recordcall or drives the prompt state in _pendingdialog through _showdialog and
 * _ondialogconfirmed. A 500 ms timer blinks recent numbers, updates icons and times out prompts,
 * and all of these handlers reach the views and the settings object _store through mostCurrent.
 */
package RenmeMex.NoQueue;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.phone.Phone;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class main extends Activity implements B4AActivity{
	/**
	 * The instance that last ran onCreate or onResume. onPause sets it to null unless dontPause is
	 * set, and every static event handler below dereferences it, so those handlers need a current
	 * activity.
	 */
	public static main mostCurrent;
	/**
	 * Set by WaitForLayout once the root layout has a nonzero width, so afterFirstLayout runs once
	 * per creation; onCreate clears it.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create of the process has been raised. It is passed as the
	 * firsttime argument that decides whether settings load and the about prompt is queued.
	 */
	static boolean isFirst = true;
    /**
     * Makes initializeProcessGlobals build process-wide globals, such as the timer, once per
     * process rather than once per activity instance.
     */
    private static boolean processGlobalsRun = false;
    /**
     * Key cache for decodeString: the first three keys are computed once per process, and the
     * fourth is rebuilt from the seed on every call.
     */
    private static byte[][] xorKeys;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = false;
    /**
     * Weak link to an instance that paused without finishing; a later onCreate finishes it so only
     * one instance stays alive.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When set, onPause still raises activity_pause but leaves the runtime marked as running and
     * keeps mostCurrent.
     */
    public static boolean dontPause;
    /**
     * Process-wide tick source, created in _process_globals and started at 500 ms in
     * _activity_create; _timerl_tick drives blinking and prompt timeouts.
     */
    public static Timer _timerl = null;
 public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Digits received since the last non-digit key; every non-digit key in _activity_keypress empties
 * it.
 */
public static String _keybuffer = "";
/**
 * Id of the prompt waiting for confirmation, or -1 for none. Only values of 2 or more survive
 * _showdialog, and 4 makes the next scanned number count as a recall.
 */
public static int _pendingdialog = 0;
/**
 * Timer ticks since the current prompt was shown. It is reset on show and on confirm, and at 10
 * the prompt closes.
 */
public static int _dialogticks = 0;
public anywheresoftware.b4a.objects.LabelWrapper _titlel = null;
public anywheresoftware.b4a.objects.LabelWrapper _statusl = null;
public anywheresoftware.b4a.objects.LabelWrapper _dialogl = null;
public anywheresoftware.b4a.objects.PanelWrapper _gridp = null;
public anywheresoftware.b4a.objects.LabelWrapper _floppyi = null;
public anywheresoftware.b4a.objects.LabelWrapper _ringtoneoni = null;
public anywheresoftware.b4a.objects.LabelWrapper _ringtoneoffi = null;
/**
 * Text-size factor set by _buildlayout from the screen height and density, then multiplied into
 * every cell font size in _redrawnumbers.
 */
public static float _scale = 0f;
public anywheresoftware.b4a.phone.Phone _phone = null;
public anywheresoftware.b4a.phone.Phone.PhoneWakeState _wakestate = null;
public RenmeMex.NoQueue.settings _store = null;
/**
 * True when an option was toggled but not yet saved. It shows the floppy icon on the next tick and
 * lets prompt 99 ask to save.
 */
public static boolean _settingschanged = false;
public RenmeMex.NoQueue.servizioavvio _servizioavvio = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
        // processBA is created only by the first onCreate of the process. Later creations reuse it
        // and instead finish any older instance left in previousOne.
        if (processBA == null) {
            processBA = new BA(this.getApplicationContext(), null, null, "RenmeMex.NoQueue", "RenmeMex.NoQueue.main");
            processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
        }
        else if (previousOne != null) {
            Activity p = previousOne.get();
            if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (main).");
                p.finish();
            }
        }
        // The runtime stays marked paused until afterFirstLayout has raised create and resume, so
        // no events reach an activity that has no views yet.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
        getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
                android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Drops the link to the previous activityBA; afterFirstLayout installs a new one once the
        // layout is measured.
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The create events wait for a measured layout; when startFromActivity returns true, the
        // first size check is posted here, 5 ms out.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, true))
            BA.handler.postDelayed(wl, 5);
    }
    /**
     * Polls every 5 ms until the root layout has a width, then fixes its size and runs
     * afterFirstLayout. It stops without action if a run already completed or no instance is
     * current.
     */
    static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            if (afterFirstLayout)
                return;
            if (mostCurrent == null)
                return;
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5);
                return;
            }
            // Pins the measured size into the layout params so the views added by the handlers
            // keep these dimensions.
            mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
            mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
            afterFirstLayout = true;
            mostCurrent.afterFirstLayout();
        }
    }
    /**
     * Builds the per-activity runtime, initializes process globals and then activity globals,
     * raises activity_create with isFirst, and then resumes. Each stage stops if another instance
     * has become mostCurrent.
     */
    private void afterFirstLayout() {
        if (this != mostCurrent)
            return;
        activityBA = new BA(this, layout, processBA, "RenmeMex.NoQueue", "RenmeMex.NoQueue.main");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        // Restarts view id numbering for the views this activity will create.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
            if (isFirst)
                processBA.raiseEvent2(null, true, "SHELL", false);
            processBA.raiseEvent2(null, true, "CREATE", true, "RenmeMex.NoQueue.main", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
            _activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals must come first because _activity_create initializes _timerl, which
        // _process_globals creates.
        initializeProcessGlobals();
        initializeGlobals();

        BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        isFirst = false;
        // activity_create may lead to a different current instance, so resume continues only for
        // the instance that is still current.
        if (this != mostCurrent)
            return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu is called by reflection because it exists only from API 11; it
        // rebuilds the menu with any items added during create.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            try {
                android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
	/**
	 * Collects menu items added during activity_create; onCreateOptionsMenu later turns them into
	 * real menu entries.
	 */
	@Override
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The home button is enabled only when a handler for activity_actionbarhomeclick
            // exists, and reflection keeps this working where ActionBar is absent.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook that returns true takes over menu building completely.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        // 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM, which places the item in the
				        // action bar when there is space.
				        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Event names are lowercased with the runtime locale because handlers are looked up by
			// lowercase name.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}

		return true;
	}
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar home icon arrives as android.R.id.home and goes to its own event instead
        // of the item listeners.
        if (item.getItemId() == android.R.id.home) {
            processBA.raiseEvent(null, "activity_actionbarhomeclick");
            return true;
        }
        else
            return super.onOptionsItemSelected(item);
    }
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
        return true;
    }
    @Override
    protected void onStart() {
        super.onStart();
        processBA.runHook("onstart", this, null);
    }
    @Override
    protected void onStop() {
        super.onStop();
        processBA.runHook("onstop", this, null);
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Each menu entry gets its own listener, which raises <eventname>_click with the item title as
	 * the sender.
	 */
	private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		@Override
		public boolean onMenuItemClick(MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
  /**
   * Runs the process-global initializers of this activity, settings and servizioavvio once per
   * process. Checked exceptions are wrapped so callers need not declare them.
   */
  public static void initializeProcessGlobals() {
    if (processGlobalsRun == false) {
	    processGlobalsRun = true;
		try {
		        main._process_globals();
settings._process_globals();
servizioavvio._process_globals();
		
        } catch (Exception e) {
			throw new RuntimeException(e);
		}
    }
  }
public static Class<?> getObject() {
		return main.class;
	}
	/**
	 * Cached results of the handler lookups for activity_keypress and activity_keyup; both stay
	 * null until the first key event.
	 */
	private Boolean onKeySubExist = null;
	private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// On API 18 and later, Back is reported as handled at once, and the keypress handler
			// runs on a later message.
			if (keyCode == KeyEvent.KEYCODE_BACK &&
					android.os.Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				// Other keys call the handler synchronously so that its result decides whether the
				// system default runs.
				boolean res = new HandleKeyDelayed().runDirectly(keyCode);
				if (res)
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			// A null result is treated the same as true, meaning the key was handled.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	/**
	 * Runs the activity_keypress handler, either posted (for Back) or directly. If the handler
	 * returns false for Back, the activity is finished here.
	 */
	private class HandleKeyDelayed implements Runnable {
		int kc;
		@Override
		public void run() {
			runDirectly(kc);
		}
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true) {
                return true;
            }
            else if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				return true;
			}
			return false;
		}
		
	}
    @Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls see the newest one.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
    }
    @Override 
	public void onPause() {
		super.onPause();
        // _activity is null until afterFirstLayout has run, so a pause during startup raises no
        // event.
        if (_activity == null)
            return;
        if (this != mostCurrent)
			return;
		// Open message boxes are dismissed as the activity leaves the foreground.
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (main) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // A non-finishing instance is remembered so a recreated activity can finish it in
        // onCreate.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Raises activity_resume on a later message, and only if the same instance is still current at
     * that point. The check is repeated after unpausing.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		@Override
		public void run() {
			main mc = mostCurrent;
			if (mc == null || mc != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (main) Resume **");
            if (mc != mostCurrent)
                return;
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    Intent data) {
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * Raised as the globals event so _globals gives this instance fresh view and wake-state
	 * wrappers before activity_create uses them.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    @Override
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        // Each permission gets its own activity_permissionresult event; a grant result of 0 is
        // PackageManager.PERMISSION_GRANTED.
        for (int i = 0;i < permissions.length;i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
        
    }

	/**
	 * Reports true while this activity is the current instance.
	 */
	public static boolean isAnyActivityVisible() {
        boolean vis = false;
vis = vis | (main.mostCurrent != null);
		return vis;}
/**
 * On every create, schedules servizioavvio, keeps the CPU and screen awake, and starts the 500 ms
 * timer. Settings load, screen orientation and the about prompt (95) happen only on the first
 * create of the process.
 */
public static String _activity_create(boolean _firsttime) throws Exception{
// DateTime ticks are milliseconds, so 0.1*TicksPerSecond starts the service 100 ms from now.
Common.StartServiceAt(processBA,mostCurrent._servizioavvio.getObject(),(long) (DateTime.getNow()+0.1*DateTime.TicksPerSecond),Common.True);
mostCurrent._store._settingsdir = anywheresoftware.b4a.keywords.Common.File.getDirInternal();
// The partial lock and keep-alive are released before being taken again on each create. Both are
// released for good only in the exit branch of _ondialogconfirmed.
mostCurrent._wakestate.ReleasePartialLock();
mostCurrent._wakestate.PartialLock(processBA);
mostCurrent._wakestate.ReleaseKeepAlive();
mostCurrent._wakestate.KeepAlive(processBA,anywheresoftware.b4a.keywords.Common.True);
// No prompt is pending unless this is the first create, where the about prompt is queued for
// _buildlayout to show once the labels exist.
_pendingdialog = (int) (-1);
_dialogticks = (int) (0);
_timerl.Initialize(processBA,"TimerL",(long) (500));
_timerl.setEnabled(Common.True);
if (_firsttime) { 
mostCurrent._store._loadsettings(mostCurrent.activityBA);
_settingschanged = Common.False;
mostCurrent._phone.SetScreenOrientation(processBA,mostCurrent._store._vertical);
_pendingdialog = (int) (95);
 };
// 1 turns the keyguard off while the app runs; the exit branch of _ondialogconfirmed passes 0.
mostCurrent._store._setkeyguarddisabled(mostCurrent.activityBA,(int) (1));
mostCurrent._activity.RequestFocus();
return "";
}
/**
 * Digit keys only append to the buffer; every decision is made on the first non-digit key.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
Common.LogImpl("",BA.NumberToString(_keycode),0);
// switchObjectToInt maps KEYCODE_0 to KEYCODE_9 onto cases 0 to 9 and any other key to default, so
// each digit key appends its own digit.
switch (BA.switchObjectToInt(_keycode,Common.KeyCodes.KEYCODE_0,Common.KeyCodes.KEYCODE_1,Common.KeyCodes.KEYCODE_2,Common.KeyCodes.KEYCODE_3,Common.KeyCodes.KEYCODE_4,Common.KeyCodes.KEYCODE_5,Common.KeyCodes.KEYCODE_6,Common.KeyCodes.KEYCODE_7,Common.KeyCodes.KEYCODE_8,Common.KeyCodes.KEYCODE_9)) {
case 0: {
_keybuffer = _keybuffer+"0";
 break; }
case 1: {
_keybuffer = _keybuffer+"1";
 break; }
case 2: {
_keybuffer = _keybuffer+"2";
 break; }
case 3: {
_keybuffer = _keybuffer+"3";
 break; }
case 4: {
_keybuffer = _keybuffer+"4";
 break; }
case 5: {
_keybuffer = _keybuffer+"5";
 break; }
case 6: {
_keybuffer = _keybuffer+"6";
 break; }
case 7: {
_keybuffer = _keybuffer+"7";
 break; }
case 8: {
_keybuffer = _keybuffer+"8";
 break; }
case 9: {
_keybuffer = _keybuffer+"9";
 break; }
default: {
// Any other key ends a scanned 13-digit code; codes starting with "981" are commands or customer numbers.
if ((_keybuffer.length()==13)) { 
// When the four characters _substringat returns from offset 1 are 9810, the number part is a
// command: 1 confirms the pending prompt, and any other value opens the prompt with that id (for
// example, 5 asks to toggle recall). Other 981 codes record the number as a call.
if ((mostCurrent._store._substringat(mostCurrent.activityBA,_keybuffer,(int) (1),(int) (3)).equals("981"))) { 
int _cnum = 0;
// The five characters taken from offset 8 are parsed as a number, so leading zeros drop: "00042"
// gives 42.
_cnum = (int) (Double.parseDouble(mostCurrent._store._substringat(mostCurrent.activityBA,_keybuffer,(int) (8),(int) (5))));
switch (BA.switchObjectToInt(mostCurrent._store._substringat(mostCurrent.activityBA,_keybuffer,(int) (1),(int) (4)),"9810")) {
case 0: {
switch (_cnum) {
case 1: {
_ondialogconfirmed();
 break; }
default: {
_showdialog(_cnum);
 break; }
}
;
 break; }
default: {
// A call is forced to count as a recall when prompt 4 was pending; recording also clears and hides
// any prompt.
_recordcall(_cnum,BA.ObjectToBoolean(mostCurrent._store._choose(mostCurrent.activityBA,BA.ObjectToBoolean((_pendingdialog==4)),(Object)(Common.True),(Object)(Common.False))));
_pendingdialog = (int) (-1);
mostCurrent._dialogl.setVisible(Common.False);
 break; }
}
;
 };
 };
// Whatever the length, a non-digit key empties the buffer, so a partial or overlong read is
// discarded.
_keybuffer = "";
 }
}
;
mostCurrent._activity.RequestFocus();
// The result is True for every key. HandleKeyDelayed treats true as handled, so its Back-key
// finish branch is never reached from this handler.
return Common.True;
}
/**
 * Rebuilds all views on every resume, including after an orientation change.
 */
public static String  _activity_resume() throws Exception{
_buildlayout();
mostCurrent._activity.RequestFocus();
return "";
}
/**
 * Clears the grid and adds one label per number in use, with the newest in the biggest cell. The
 * arrangement depends on how many numbers are in use and on _store._vertical.
 */
public static String  _redrawnumbers() throws Exception{
int _lastfield = 0;
int _lastused = 0;
int _numels = 0;
int _i = 0;
float _xpos = 0f;
float _ypos = 0f;
float _cellw = 0f;
float _cellh = 0f;
float _fntscale = 0f;
float _fntsize = 0f;
anywheresoftware.b4a.objects.LabelWrapper _calc = null;
mostCurrent._gridp.RemoveAllViews();
_lastfield = (int) (mostCurrent._store._numbers.length-1);
_lastused = (int) (-1);
// Counting stops at the first slot whose Numero is 0 or less, so any slots after a gap are not
// drawn.
for (_i = 0; _i <= _lastfield; _i++) {
if (mostCurrent._store._numbers[_i].Numero<=0) { 
break;
 }
_lastused = _i;
}
_numels = (int) (_lastused+1);
if (_numels>0) { 
if (mostCurrent._store._vertical==1) { 
// Portrait: rows of 1, 2, 3 and 4 cells, each row smaller than the one above.
float _fullw = 0f;
float _halfw = 0f;
float _thirdw = 0f;
float _quarterw = 0f;
float _row0h = 0f;
float _row1h = 0f;
float _row2h = 0f;
float _row3h = 0f;
// Example with 7 or more numbers and a grid 900 px tall: row 0 is 300, row 1 is (900-300)/3 = 200,
// and rows 2 and 3 share the remaining 400 as 200 each. Four to six numbers use three equal rows
// and no fourth row.
switch (_numels) {
case 1: {
_row0h = mostCurrent._gridp.getHeight();
_fullw = mostCurrent._gridp.getWidth();
 break; }
case 2: {
_row0h = (float) (mostCurrent._gridp.getHeight()/(double)2);
_fullw = mostCurrent._gridp.getWidth();
 break; }
case 3: {
_row0h = (float) (mostCurrent._gridp.getHeight()/(double)3);
_fullw = mostCurrent._gridp.getWidth();
 break; }
case 4: 
case 5: 
case 6: {
_fullw = mostCurrent._gridp.getWidth();
_halfw = (float) (mostCurrent._gridp.getWidth()/(double)2);
_thirdw = (float) (mostCurrent._gridp.getWidth()/(double)3);
_row0h = (float) (mostCurrent._gridp.getHeight()/(double)3);
_row1h = (float) (mostCurrent._gridp.getHeight()/(double)3);
_row2h = (float) (mostCurrent._gridp.getHeight()/(double)3);
 break; }
default: {
_fullw = mostCurrent._gridp.getWidth();
_halfw = (float) (mostCurrent._gridp.getWidth()/(double)2);
_thirdw = (float) (mostCurrent._gridp.getWidth()/(double)3);
_quarterw = (float) (mostCurrent._gridp.getWidth()/(double)4);
_row0h = (float) (mostCurrent._gridp.getHeight()/(double)3);
_row1h = (float) ((mostCurrent._gridp.getHeight()-_row0h)/(double)3);
_row3h = (float) ((mostCurrent._gridp.getHeight()-_row0h-_row1h)/(double)2);
_row2h = _row3h;
 break; }
}
;
_ypos = 0f;
_xpos = 0f;
for (_i = 0; _i <= _numels-1; _i++) {
_fntscale = (float) (1);
// Numbers above 999 are drawn at three quarters of the size so that four digits fit.
if (mostCurrent._store._numbers[_i].Numero>999) { 
_fntscale = (float) (0.75);
 };
switch (_i) {
case 0: {
_fntsize = _fntscale*(_scale*196);
_ypos = 0f;
_xpos = 0f;
_cellh = _row0h;
_cellw = _fullw;
 break; }
case 1: {
// With at most three numbers, each gets a full-width row; otherwise slots 1 and 2 share the second
// row as halves.
if (_numels<=3) { 
_fntsize = (_scale*196)*_fntscale;
_ypos = _row0h;
_xpos = 0f;
_cellh = _row0h;
_cellw = _fullw;
 }else {
_fntsize = (_scale*128)*_fntscale;
_ypos = _row0h;
_xpos = 0f;
_cellh = _row1h;
_cellw = _halfw;
 };
 break; }
case 2: {
if (_numels<=3) { 
_fntsize = _fntscale*(_scale*196);
_ypos = _row0h+_row0h;
_xpos = 0f;
_cellh = _row0h;
_cellw = _fullw;
 }else {
_fntsize = (_scale*128)*_fntscale;
_ypos = _row0h;
_xpos = _halfw;
_cellw = _halfw;
_cellh = _row1h;
 };
 break; }
case 3: 
case 4: 
case 5: {
_fntsize = _fntscale*(_scale*72);
_ypos = _row0h+_row1h;
// Cells 4 and 5 step right by a third from the x of the previous cell, which the loop carries over
// between iterations; cell 3 restarts the row at 0.
if (_i==3) { 
_xpos = 0f;
 }else {
_xpos = _xpos+_thirdw;
 };
_cellh = _row2h;
_cellw = _thirdw;
 break; }
case 6: 
case 7: 
case 8: 
case 9: {
_fntsize = _fntscale*(_scale*64);
_ypos = _row0h+_row1h+_row2h;
if (_i==6) { 
_xpos = 0f;
 }else {
_xpos = _xpos+_quarterw;
 };
_cellh = _row3h;
_cellw = _quarterw;
 break; }
// Slots 10 and above get zero width and fail the check below, so the portrait grid shows at most
// 10 numbers.
default: {
_cellw = 0f;
 break; }
}
;
if (_cellw>1) { 
_calc = new anywheresoftware.b4a.objects.LabelWrapper();
_calc.Initialize(mostCurrent.activityBA,"");
_calc.setTypeface(Common.Typeface.DEFAULT_BOLD);
_calc.setGravity(Common.Gravity.CENTER);
_calc.setText(BA.ObjectToCharSequence(mostCurrent._store._numbers[_i].Numero));
_calc.setTag((Object)(_i));
_calc.setTextSize(_fntsize);
// Shrinking each cell by 2 px leaves a strip of the black grid as a border.
_cellw = _cellw-2;
_cellh = _cellh-2;
// A number called within the last 10 seconds starts highlighted, with yellow on red if it was a
// recall; _timerl_tick then makes it blink.
if (Common.Abs(DateTime.getNow()-mostCurrent._store._numbers[_i].Ora)<10*DateTime.TicksPerSecond) { 
if (mostCurrent._store._numbers[_i].Ripassato) { 
_calc.setTextColor(Common.Colors.Yellow);
_calc.setColor(Common.Colors.Red);
 }else {
_calc.setTextColor(Common.Colors.Yellow);
_calc.setColor(Common.Colors.Black);
 };
 }else {
_calc.setTextColor(Common.Colors.Black);
_calc.setColor(Common.Colors.LightGray);
 };
mostCurrent._gridp.AddView((android.view.View)(_calc.getObject()),(int) (_xpos),(int) (_ypos),(int) (_cellw),(int) (_cellh));
 }
;
 }
;
 }else {
// Landscape: a top row of up to 3 cells, a middle row of 5 and a bottom row of 8.
float _topw = 0f;
float _midw = 0f;
float _bottomw = 0f;
float _toph = 0f;
float _midh = 0f;
float _bottomh = 0f;
// Example with 9 or more numbers on a 1280x800 grid: top cells are 400 high and 426.7 wide, middle
// cells 200 high and 256 wide, bottom cells 200 high and 160 wide. With 4 to 8 numbers, the top
// row takes two thirds of the height and the middle row takes the rest.
switch (_numels) {
case 1: {
_toph = mostCurrent._gridp.getHeight();
_topw = mostCurrent._gridp.getWidth();
 break; }
case 2: {
_toph = mostCurrent._gridp.getHeight();
_topw = (float) (mostCurrent._gridp.getWidth()/(double)2);
 break; }
case 3: {
_toph = mostCurrent._gridp.getHeight();
_topw = (float) (mostCurrent._gridp.getWidth()/(double)3);
 break; }
case 4: 
case 5: 
case 6: 
case 7: 
case 8: {
_topw = (float) (mostCurrent._gridp.getWidth()/(double)3);
_midw = (float) (mostCurrent._gridp.getWidth()/(double)5);
_toph = (float) (mostCurrent._gridp.getHeight()/(double)3*2);
_midh = mostCurrent._gridp.getHeight()-_toph;
 break; }
default: {
_topw = (float) (mostCurrent._gridp.getWidth()/(double)3);
_midw = (float) (mostCurrent._gridp.getWidth()/(double)5);
_bottomw = (float) (mostCurrent._gridp.getWidth()/(double)8);
_toph = (float) (mostCurrent._gridp.getHeight()/(double)2);
_midh = (float) (_toph/(double)2);
_bottomh = mostCurrent._gridp.getHeight()-_toph-_midh;
 break; }
}
;
_ypos = 0f;
_xpos = 0f;
// The loop bound becomes the last used index, so the loop still covers exactly the slots in use.
_numels = _lastused;
for (_i = 0; _i <= _numels; _i++) {
_fntscale = (float) (1);
if (mostCurrent._store._numbers[_i].Numero>999) { 
_fntscale = (float) (0.75);
 };
switch (_i) {
case 0: 
case 1: 
case 2: {
_fntsize = _fntscale*(_scale*196);
_cellw = _topw;
_cellh = _toph;
 break; }
case 3: 
case 4: 
case 5: 
case 6: 
case 7: {
_fntsize = (_scale*93)*_fntscale;
_ypos = _toph;
_cellw = _midw;
_cellh = _midh;
 break; }
case 8: 
case 9: 
case 10: 
case 11: 
case 12: 
case 13: 
case 14: 
case 15: {
_fntsize = _fntscale*(_scale*72);
_ypos = _toph+_midh;
_cellw = _bottomw;
_cellh = _bottomh;
 break; }
// Slots from 16 on are skipped, so the landscape grid shows at most 16 numbers.
default: {
_cellw = 0f;
 break; }
}
;
if (_cellw>1) { 
_calc = new anywheresoftware.b4a.objects.LabelWrapper();
_calc.Initialize(mostCurrent.activityBA,"");
_calc.setTypeface(Common.Typeface.DEFAULT_BOLD);
_calc.setGravity(Common.Gravity.CENTER);
_calc.setText(BA.ObjectToCharSequence(mostCurrent._store._numbers[_i].Numero));
_calc.setTag((Object)(_i));
_calc.setTextSize(_fntsize);
// Cells 0, 3 and 8 start their rows at x 0, and every other cell moves right by its row's cell
// width. This happens before the 2 px shrink, so the gaps stay even.
if (_i!=0 && _i!=3 && _i!=8) { 
_xpos = _xpos+_cellw;
 }else {
_xpos = 0f;
 };
_cellh = _cellh-2;
_cellw = _cellw-2;
if (Common.Abs(DateTime.getNow()-mostCurrent._store._numbers[_i].Ora)<10*DateTime.TicksPerSecond) { 
if (mostCurrent._store._numbers[_i].Ripassato) { 
_calc.setTextColor(Common.Colors.Yellow);
_calc.setColor(Common.Colors.Red);
 }else {
_calc.setTextColor(Common.Colors.Yellow);
_calc.setColor(Common.Colors.Black);
 };
 }else {
_calc.setTextColor(Common.Colors.Black);
_calc.setColor(Common.Colors.LightGray);
 };
mostCurrent._gridp.AddView((android.view.View)(_calc.getObject()),(int) (_xpos),(int) (_ypos),(int) (_cellw),(int) (_cellh));
 }
;
 }
;
 };
 };
return "";
}
/**
 * Builds the status text in two steps: a fixed prefix, then a state word chosen by whether
 * _store._recallclient is 1.
 */
public static String  _updatestatuslabel() throws Exception{
mostCurrent._statusl.setText(BA.ObjectToCharSequence("Richiamo Cliente: "));
if (mostCurrent._store._recallclient==1) { 
mostCurrent._statusl.setText(BA.ObjectToCharSequence(mostCurrent._statusl.getText()+"Attivato"));
 }else {
mostCurrent._statusl.setText(BA.ObjectToCharSequence(mostCurrent._statusl.getText()+"Disattivato"));
 };
return "";
}
/**
 * Shows the red prompt label for an id and records that id as pending. Ids below 2, unknown ids,
 * and prompts with nothing to ask end up hidden with no prompt pending.
 */
public static String  _showdialog(int _msgid) throws Exception{
_dialogticks = (int) (0);
if (_msgid>=2) { 
_pendingdialog = _msgid;}
else {
_pendingdialog = (int) (-1);};
switch (_msgid) {
case 2: {
mostCurrent._dialogl.setText(BA.ObjectToCharSequence("Uscita dal Software?"));
 break; }
case 3: {
mostCurrent._dialogl.setText(BA.ObjectToCharSequence("Ruotare lo Schermo?"));
 break; }
case 4: {
// Prompt 4 is shown only when recall is off, because with recall on _recordcall already treats any
// repeated number as a recall.
if (mostCurrent._store._recallclient==0) { 
mostCurrent._dialogl.setText(BA.ObjectToCharSequence("Leggere il codice da Richiamare"));
 }else {
_pendingdialog = (int) (-1);
 };
 break; }
case 5: {
if (mostCurrent._store._recallclient==1) { 
mostCurrent._dialogl.setText(BA.ObjectToCharSequence("Disattivare il Richiamo del Cliente?"));
 }else {
mostCurrent._dialogl.setText(BA.ObjectToCharSequence("Attivare il Richiamo del Cliente?"));
 };
 break; }
case 6: {
if (mostCurrent._store._flashlastonly==1) { 
mostCurrent._dialogl.setText(BA.ObjectToCharSequence("Attivare il Lampeggio per gli Ultimi?"));
 }else {
mostCurrent._dialogl.setText(BA.ObjectToCharSequence("Attivare il Lampeggio SOLO per l'Ultimo?"));
 };
 break; }
case 7: {
if (mostCurrent._store._ringtone==1) { 
mostCurrent._dialogl.setText(BA.ObjectToCharSequence("Disattivare l'Avviso Sonoro?"));
 }else {
mostCurrent._dialogl.setText(BA.ObjectToCharSequence("Attivare l'Avviso Sonoro?"));
 };
 break; }
// 95 is the about prompt queued on first start; confirming it only hides it.
case 95: {
mostCurrent._dialogl.setText(BA.ObjectToCharSequence("Acme Software"+Common.CRLF+"RenmeMex NoQueue"+Common.CRLF+"Versione "+mostCurrent._store._version));
 break; }
case 97: {
mostCurrent._dialogl.setText(BA.ObjectToCharSequence("Azzerare le Chiamate?"));
 break; }
case 98: {
mostCurrent._dialogl.setText(BA.ObjectToCharSequence("Ripristinare le Opzioni?"));
 break; }
case 99: {
// Without unsaved changes there is nothing to save, so prompt 99 is cancelled.
if (_settingschanged) { 
mostCurrent._dialogl.setText(BA.ObjectToCharSequence("Salvare le Modifiche?"));
 }else {
mostCurrent._dialogl.setText(BA.ObjectToCharSequence(""));
_pendingdialog = (int) (-1);
 };
 break; }
default: {
_pendingdialog = (int) (-1);
 break; }
}
;
// Every cancelling branch set -1, so this single check decides visibility; BringToFront keeps the
// prompt above the grid.
if (_pendingdialog<2) { 
_pendingdialog = (int) (-1);
mostCurrent._dialogl.setVisible(Common.False);
 }else {
mostCurrent._dialogl.setVisible(Common.True);
mostCurrent._dialogl.BringToFront();
 };
return "";
}
/**
 * Hides the prompt and applies the action of the pending id. Ids 4 and 95 have no action, and the
 * pending id is cleared in every case.
 */
public static String  _ondialogconfirmed() throws Exception{
_dialogticks = (int) (0);
mostCurrent._dialogl.setVisible(Common.False);
if (_pendingdialog>-1) { 
switch (_pendingdialog) {
case 2: {
// Exit undoes what _activity_create set up (timer, keyguard, both wake locks) and then ends the
// process.
_timerl.setEnabled(Common.False);
mostCurrent._store._setkeyguarddisabled(mostCurrent.activityBA,(int) (0));
mostCurrent._wakestate.ReleasePartialLock();
mostCurrent._wakestate.ReleaseKeepAlive();
Common.ExitApplication();
 break; }
case 3: {
_settingschanged = Common.True;
// After the orientation flag changes, the views are removed. The grid is rebuilt by the next
// _buildlayout, which returns without drawing while the screen shape does not yet match.
mostCurrent._store._vertical = (int) (BA.ObjectToNumber(mostCurrent._store._choose(mostCurrent.activityBA,BA.ObjectToBoolean((mostCurrent._store._vertical==1)),(Object)(0),(Object)(1))));
mostCurrent._activity.RemoveAllViews();
mostCurrent._phone.SetScreenOrientation(processBA,mostCurrent._store._vertical);
 break; }
case 5: {
// Option toggles only mark the settings as changed; they are written to storage by prompt 99.
_settingschanged = Common.True;
mostCurrent._store._recallclient = (int) (BA.ObjectToNumber(mostCurrent._store._choose(mostCurrent.activityBA,BA.ObjectToBoolean((mostCurrent._store._recallclient==1)),(Object)(0),(Object)(1))));
_updatestatuslabel();
 break; }
case 6: {
_settingschanged = Common.True;
mostCurrent._store._flashlastonly = (int) (BA.ObjectToNumber(mostCurrent._store._choose(mostCurrent.activityBA,BA.ObjectToBoolean((mostCurrent._store._flashlastonly==1)),(Object)(0),(Object)(1))));
 break; }
case 7: {
_settingschanged = Common.True;
mostCurrent._store._ringtone = (int) (BA.ObjectToNumber(mostCurrent._store._choose(mostCurrent.activityBA,BA.ObjectToBoolean((mostCurrent._store._ringtone==1)),(Object)(0),(Object)(1))));
 break; }
case 97: {
// Resets the call history through _store and redraws the grid from it.
mostCurrent._store._resetnumbers(mostCurrent.activityBA);
_redrawnumbers();
 break; }
// 98 sets orientation, blinking mode and recall to 0, saves at once and rebuilds the screen; the
// ringtone option is left unchanged.
case 98: {
_settingschanged = Common.False;
mostCurrent._store._vertical = (int) (0);
mostCurrent._store._flashlastonly = (int) (0);
mostCurrent._store._recallclient = (int) (0);
mostCurrent._store._savesettings(mostCurrent.activityBA);
mostCurrent._activity.RemoveAllViews();
mostCurrent._phone.SetScreenOrientation(processBA,mostCurrent._store._vertical);
_buildlayout();
 break; }
case 99: {
_settingschanged = Common.False;
mostCurrent._store._savesettings(mostCurrent.activityBA);
_updatestatuslabel();
 break; }
}
;
 };
_pendingdialog = (int) (-1);
return "";
}
/**
 * Recreates the whole screen from the current size: status strip, title, icon labels, number grid
 * and the hidden prompt.
 */
public static String  _buildlayout() throws Exception{
mostCurrent._activity.RemoveAllViews();
// DoEvents lets the queued messages from the view removal run before the new views are added.
anywheresoftware.b4a.keywords.Common.DoEvents();
mostCurrent._statusl.Initialize(mostCurrent.activityBA,"");
mostCurrent._statusl.setColor(Common.Colors.DarkGray);
mostCurrent._statusl.setGravity(Common.Gravity.CENTER);
mostCurrent._statusl.setTextColor(Common.Colors.White);
mostCurrent._dialogl.Initialize(mostCurrent.activityBA,"");
mostCurrent._dialogl.setColor(Common.Colors.Red);
mostCurrent._dialogl.setGravity(Common.Gravity.CENTER);
mostCurrent._dialogl.setTextColor(Common.Colors.Yellow);
mostCurrent._titlel.Initialize(mostCurrent.activityBA,"");
mostCurrent._titlel.setColor(Common.Colors.DarkGray);
mostCurrent._titlel.setGravity(Common.Bit.Or(Common.Gravity.CENTER_VERTICAL,Common.Gravity.LEFT));
mostCurrent._titlel.setTextColor(Common.Colors.Yellow);
mostCurrent._titlel.setText(BA.ObjectToCharSequence("  RenmeMex NoQueue"));
// Wait until the requested orientation is in effect before building the layout.
if (mostCurrent._store._vertical==1) { 
// A landscape-shaped screen in portrait mode, or the reverse, means the rotation has not happened
// yet, so nothing is built.
if (mostCurrent._activity.getWidth()>mostCurrent._activity.getHeight()) { 
return "";};
// The portrait scale is height over 1024 and the landscape scale is height over 800; for example,
// a landscape screen 800 px tall gives 1.0.
_scale = (float) (mostCurrent._activity.getHeight()/(double)1024);
mostCurrent._statusl.setTextSize((float) (12*_scale));
mostCurrent._dialogl.setTextSize((float) (32*_scale));
mostCurrent._titlel.setTextSize((float) (10*_scale));
 }else {
if (mostCurrent._activity.getWidth()<mostCurrent._activity.getHeight()) { 
return "";};
_scale = (float) (mostCurrent._activity.getHeight()/(double)800);
mostCurrent._statusl.setTextSize((float) (16*_scale));
mostCurrent._dialogl.setTextSize((float) (32*_scale));
mostCurrent._titlel.setTextSize((float) (14*_scale));
 };
// Dividing by Common.Density gives the factor used for text sizes in _redrawnumbers: at density 2,
// the 1.0 above becomes 0.5, and a top cell uses 196*0.5 = 98.
_scale = (float) (_scale/(double)Common.Density);
mostCurrent._floppyi.Initialize(mostCurrent.activityBA,"");
mostCurrent._floppyi.setBackground(mostCurrent._store._loadicondrawable(mostCurrent.activityBA,"floppy.png").getObject());
mostCurrent._ringtoneoni.Initialize(mostCurrent.activityBA,"");
mostCurrent._ringtoneoni.setBackground(mostCurrent._store._loadicondrawable(mostCurrent.activityBA,"suoneriasi.png").getObject());
mostCurrent._ringtoneoffi.Initialize(mostCurrent.activityBA,"");
mostCurrent._ringtoneoffi.setBackground(mostCurrent._store._loadicondrawable(mostCurrent.activityBA,"suoneriano.png").getObject());
mostCurrent._gridp.Initialize(mostCurrent.activityBA,"");
mostCurrent._gridp.setColor(Common.Colors.Black);
// The grid fills the top 95% of the screen, and the bottom 5% strip holds the status, title and
// icons.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._gridp.getObject()),(int) (0),(int) (0),Common.PerXToCurrent((float) (100),mostCurrent.activityBA),Common.PerYToCurrent((float) (95),mostCurrent.activityBA));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._statusl.getObject()),(int) (0),Common.PerYToCurrent((float) (95),mostCurrent.activityBA),Common.PerXToCurrent((float) (100),mostCurrent.activityBA),Common.PerYToCurrent((float) (5),mostCurrent.activityBA));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._titlel.getObject()),(int) (0),Common.PerYToCurrent((float) (95),mostCurrent.activityBA),Common.PerXToCurrent((float) (30),mostCurrent.activityBA),Common.PerYToCurrent((float) (5),mostCurrent.activityBA));
// Icons are squares 5% of the screen height, placed from the right edge. Both ringtone icons share
// a spot 6% of the height in, and the tick makes only one visible; the floppy icon sits 12% in.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._ringtoneoni.getObject()),(int) (Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-Common.PerYToCurrent((float) (6),mostCurrent.activityBA)),Common.PerYToCurrent((float) (95),mostCurrent.activityBA),Common.PerYToCurrent((float) (5),mostCurrent.activityBA),Common.PerYToCurrent((float) (5),mostCurrent.activityBA));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._ringtoneoffi.getObject()),(int) (Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-Common.PerYToCurrent((float) (6),mostCurrent.activityBA)),Common.PerYToCurrent((float) (95),mostCurrent.activityBA),Common.PerYToCurrent((float) (5),mostCurrent.activityBA),Common.PerYToCurrent((float) (5),mostCurrent.activityBA));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._floppyi.getObject()),(int) (Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-Common.PerYToCurrent((float) (12),mostCurrent.activityBA)),Common.PerYToCurrent((float) (95),mostCurrent.activityBA),Common.PerYToCurrent((float) (5),mostCurrent.activityBA),Common.PerYToCurrent((float) (5),mostCurrent.activityBA));
if (mostCurrent._store._vertical==1) { 
mostCurrent._activity.AddView((android.view.View)(mostCurrent._dialogl.getObject()),(int) (Common.PerXToCurrent((float) (5),mostCurrent.activityBA)),Common.PerYToCurrent((float) (40),mostCurrent.activityBA),Common.PerXToCurrent((float) (90),mostCurrent.activityBA),Common.PerYToCurrent((float) (20),mostCurrent.activityBA));
 }else {
mostCurrent._activity.AddView((android.view.View)(mostCurrent._dialogl.getObject()),(int) (Common.PerXToCurrent((float) (20),mostCurrent.activityBA)),Common.PerYToCurrent((float) (35),mostCurrent.activityBA),Common.PerXToCurrent((float) (60),mostCurrent.activityBA),Common.PerYToCurrent((float) (30),mostCurrent.activityBA));
 };
mostCurrent._dialogl.setText(BA.ObjectToCharSequence(""));
mostCurrent._dialogl.setVisible(Common.False);
mostCurrent._dialogl.BringToFront();
// The about prompt queued by the first activity_create is shown here, once the prompt label
// exists.
if (_pendingdialog==95) { 
_showdialog((int) (95));};
_updatestatuslabel();
_redrawnumbers();
return "";
}
/**
 * Puts a called number at the top of the history, or, when it is already present and a recall
 * applies, moves it there marked as recalled.
 */
public static String  _recordcall(int _cnum,boolean _forcerecall) throws Exception{
int _i_d = 0;
int _i_nr = 0;
int _i_1 = 0;
int _i_r = 0;
RenmeMex.NoQueue.settings._numeristru[] _r = null;
int _fnd = 0;
int _i = 0;
_fnd = (int) (-1);
// Only the first slot holding the number is found.
for (_i = 0; _i <= mostCurrent._store._numbers.length-1; _i++) {
if (mostCurrent._store._numbers[_i].Numero==_cnum) { 
_fnd = _i;
break;
 }
}
;
if (_fnd<0) { 
// New number: shift the history down and put it on top.
for (_i_nr = (int) (mostCurrent._store._numbers.length-1); _i_nr >= 1; _i_nr--) {
// Each entry moves down one slot and the last one is dropped, so the history keeps its length.
mostCurrent._store._numbers[_i_nr].Numero = mostCurrent._store._numbers[(int) (_i_nr-1)].Numero;
mostCurrent._store._numbers[_i_nr].Ora = mostCurrent._store._numbers[(int) (_i_nr-1)].Ora;
mostCurrent._store._numbers[_i_nr].Ripassato = mostCurrent._store._numbers[(int) (_i_nr-1)].Ripassato;
}
;
mostCurrent._store._numbers[(int) (0)].Numero = _cnum;
mostCurrent._store._numbers[(int) (0)].Ora = DateTime.getNow();
mostCurrent._store._numbers[(int) (0)].Ripassato = Common.False;
_redrawnumbers();
_playchime();
 }else {
// Number called again: remove it from its slot, compact the list and put it on top marked as recalled.
if (mostCurrent._store._recallclient==1 || _forcerecall) { 
// Without recall on or a forced recall, a repeated number changes nothing and plays no chime.
// Example: with history 12, 7, 30 and 7 called again, slot 1 becomes -1, and the positive entries
// compact into _r as 12, 30. They are copied into slot 1 onward, and 7 goes to slot 0 marked as
// recalled, giving 7, 12, 30.
mostCurrent._store._numbers[_fnd].Numero = -1;
_r = new RenmeMex.NoQueue.settings._numeristru[mostCurrent._store._numbers.length];
{
int d0 = _r.length;
for (int i0 = 0;i0 < d0;i0++) {
_r[i0] = new RenmeMex.NoQueue.settings._numeristru();
}
}
;
_i_d = (int) (0);
for (_i_r = 0; _i_r <= mostCurrent._store._numbers.length-1; _i_r++) {
if (mostCurrent._store._numbers[_i_r].Numero>0) { 
_r[_i_d].Numero = mostCurrent._store._numbers[_i_r].Numero;
_r[_i_d].Ora = mostCurrent._store._numbers[_i_r].Ora;
_r[_i_d].Ripassato = mostCurrent._store._numbers[_i_r].Ripassato;
_i_d = (int) (_i_d+1);
 };
}
;
// Copying stops at length-2 because slot 0 is reserved for the recalled number; one slot was
// freed, so no positive entry is lost.
for (_i_1 = 0; _i_1 <= mostCurrent._store._numbers.length-2; _i_1++) {
mostCurrent._store._numbers[(int) (_i_1+1)].Numero = _r[_i_1].Numero;
mostCurrent._store._numbers[(int) (_i_1+1)].Ora = _r[_i_1].Ora;
mostCurrent._store._numbers[(int) (_i_1+1)].Ripassato = _r[_i_1].Ripassato;
}
;
mostCurrent._store._numbers[(int) (0)].Numero = _cnum;
mostCurrent._store._numbers[(int) (0)].Ora = DateTime.getNow();
mostCurrent._store._numbers[(int) (0)].Ripassato = Common.True;
_redrawnumbers();
_playchime();
 };
 };
return "";
}
/**
 * Plays dingdong.wav from the assets only when the ringtone option is 1, first stopping any chime
 * still playing so the new one starts from the beginning.
 */
public static String  _playchime() throws Exception{
if (mostCurrent._store._ringtone==1) { 
if (mostCurrent._store._player.IsPlaying()) { 
mostCurrent._store._player.Stop();};
mostCurrent._store._player.Load(Common.File.getDirAssets(),"dingdong.wav");
mostCurrent._store._player.Play();
 };
return "";
}
	// Decodes an obfuscated string by XOR-ing it with keys derived from the package, the app version and the seed.
	public static String decodeString(final byte[] data, final int seed) throws Exception {
		// The XOR work runs in the instance initializer of the anonymous class, so it happens as
		// the object is created; run is never called, and the string is then built from the
		// changed bytes.
		new Runnable() {
			{
				int mixed = seed / 3 + 209145;
				if (xorKeys == null) {
					xorKeys = new byte[4][];
					// Keys 0 to 2 come from the package name, the version name and the low byte of
					// the version code, and they are fetched once per process.
					xorKeys[0] = BA.packageName.getBytes("UTF8");
					xorKeys[1] = BA.applicationContext.getPackageManager().getPackageInfo(BA.packageName, 0).versionName.getBytes("UTF8");
					if (xorKeys[1].length == 0)
						xorKeys[1] = "".getBytes("UTF8");
					xorKeys[2] = new byte[] { (byte) BA.applicationContext.getPackageManager().getPackageInfo(BA.packageName, 0).versionCode };
				}
				// Key 3 is the four bytes of mixed, most significant first, recomputed for each
				// seed.
				xorKeys[3] = new byte[] { (byte) (mixed >>> 24), (byte) (mixed >>> 16), (byte) (mixed >>> 8), (byte) mixed };
				for (int part = 0; part < 4; part++) {
					try {
						for (int pos = 0; pos < data.length; pos++) {
							// Each key is applied cyclically over the whole array and changes the
							// bytes in place, so the caller's array holds the result; XOR-ing
							// again with the same keys would restore the input.
							data[pos] ^= xorKeys[part][pos % xorKeys[part].length];
						}
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				}
			}

			@Override
			public void run() {
			}
		};
		return new String(data, "UTF8");
	}
/**
 * Builds the timer once per process; initializeProcessGlobals calls it before any activity_create.
 */
public static String  _process_globals() throws Exception{
_timerl = new anywheresoftware.b4a.objects.Timer();
return "";
}
/**
 * Resets key and prompt state and gives each new activity instance fresh label, panel and
 * wake-state wrappers, which _buildlayout and _activity_create then set up.
 */
public static String  _globals() throws Exception{
_keybuffer = "";
_pendingdialog = 0;
_dialogticks = 0;
mostCurrent._titlel = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._statusl = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._dialogl = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._gridp = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._floppyi = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._ringtoneoni = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._ringtoneoffi = new anywheresoftware.b4a.objects.LabelWrapper();
_scale = 0f;
mostCurrent._phone = new anywheresoftware.b4a.phone.Phone();
mostCurrent._wakestate = new anywheresoftware.b4a.phone.Phone.PhoneWakeState();
return "";
}
/**
 * Runs every 500 ms: it syncs the unsaved-changes and ringtone icons, counts toward closing an
 * open prompt, and blinks recent numbers in the grid.
 */
public static String  _timerl_tick() throws Exception{
anywheresoftware.b4a.objects.LabelWrapper _calc = null;
int _tpos = 0;
// The timer is off while the tick runs and is turned on again at its end.
_timerl.setEnabled(Common.False);
// The grid is not initialized before the first _buildlayout, so the whole tick body is skipped
// until then.
if (mostCurrent._gridp.IsInitialized()) { 
if (_settingschanged) { 
mostCurrent._floppyi.setVisible(Common.True);
 }else {
mostCurrent._floppyi.setVisible(Common.False);
 };
if (mostCurrent._store._ringtone==0) { 
mostCurrent._ringtoneoni.setVisible(Common.False);
mostCurrent._ringtoneoffi.setVisible(Common.True);
 }else {
mostCurrent._ringtoneoni.setVisible(Common.True);
mostCurrent._ringtoneoffi.setVisible(Common.False);
 };
// A shown dialog closes by itself after 10 ticks without confirmation.
if (_pendingdialog>-1) { 
// At 10 ticks of 500 ms, an unanswered prompt closes after about 5 seconds.
_dialogticks = (int) (_dialogticks+1);
if (_dialogticks>=10) { 
_pendingdialog = (int) (-1);
_dialogticks = (int) (0);
mostCurrent._dialogl.setVisible(Common.False);
 };
 };
_calc = new anywheresoftware.b4a.objects.LabelWrapper();
BA.IterableList _views = mostCurrent._gridp.GetAllViewsRecursive();
final int _count = _views.getSize();
for (int _i = 0; _i < _count; _i++) {
_calc = (anywheresoftware.b4a.objects.LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.LabelWrapper(), (TextView) _views.Get(_i));
// Each cell's tag holds its history index, set in _redrawnumbers, which links the view back to its
// entry.
_tpos = (int) (mostCurrent._store._parsenumber(mostCurrent.activityBA,BA.ObjectToString(_calc.getTag())));
if (mostCurrent._store._numbers[_tpos].Numero>0) { 
// Recent numbers blink by swapping colours on every tick.
if (anywheresoftware.b4a.keywords.Common.Not((mostCurrent._store._flashlastonly!=0) && (_tpos!=0))) { 
// When _store._flashlastonly is nonzero only slot 0 blinks, and the other cells take the plain
// grey style.
if (Common.Abs(DateTime.getNow()-mostCurrent._store._numbers[_tpos].Ora)<10*DateTime.TicksPerSecond) { 
// Black text marks the off phase, so this switches to the highlight; the next tick sees yellow
// text and shows black on yellow, alternating every 500 ms until 10 seconds have passed and the
// cell turns grey.
if (_calc.getTextColor()==Common.Colors.Black) { 
if (mostCurrent._store._numbers[_tpos].Ripassato) { 
_calc.setTextColor(Common.Colors.Yellow);
_calc.setColor(Common.Colors.Red);
 }else {
_calc.setTextColor(Common.Colors.Yellow);
_calc.setColor(Common.Colors.Black);
 };
 }else {
_calc.setTextColor(Common.Colors.Black);
_calc.setColor(Common.Colors.Yellow);
 };
 }else {
_calc.setTextColor(Common.Colors.Black);
_calc.setColor(Common.Colors.LightGray);
 };
 }else {
_calc.setTextColor(Common.Colors.Black);
_calc.setColor(Common.Colors.LightGray);
 };
 }
}
;
 };
_timerl.setEnabled(Common.True);
return "";
}
}
