/*
 * Routes messages posted to one process-wide handler, bound to the main looper, back to the
 * listener objects carried in Message.obj. The handler first switches on arg1 to pick the kind of
 * reply, then on what to pick the outcome. Results and error codes are read from the message's
 * data bundle.
 */
package com.amap.api.col.sln3;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.amap.api.navi.services.search.model.PoiItem;

public final class ll extends Handler {
  /**
   * Shared instance created lazily by a(); because a() is synchronized, concurrent first calls
   * build only one.
   */
  private static ll a;

  public static final class a_2 {
    public PoiItem a;
    public lp.a_2 b;
  }

  public static final class b {
    public lo a;
    public lp.a_2 b;
  }

  ll() {
  }

  private ll(Looper paramLooper)
  {
    super(paramLooper);
  }

  /**
   * On the main thread the no-argument constructor binds to the current looper, which is the main
   * one; from any other thread the main looper is passed explicitly, so messages are always
   * handled on the main thread.
   */
  public static synchronized ll a()
  {
    if (a == null)
    {
      ll localMyMainThreadHandler;
      if (Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper())
        localMyMainThreadHandler = new ll();
      else
        localMyMainThreadHandler = new ll(Looper.getMainLooper());
      a = localMyMainThreadHandler;
    }
    return a;
  }

  public final void handleMessage(Message paramMessage)
  {
    // Any Throwable raised while casting or dispatching is caught, so a malformed message is
    // dropped instead of crashing the main thread.
    try
    {
      int i = paramMessage.arg1;
      switch (i)
      {
      // Kind 5: when what is 1000 the listener gets the "result" parcelable list, otherwise null,
      // together with the what code so it can tell the outcomes apart.
      case 5:
        lg.a_2 localIApolloSearch = (lg.a_2)paramMessage.obj;
        if (localIApolloSearch != null)
        {
          localIApolloSearch.a(paramMessage.what == 1000 ? paramMessage.getData().getParcelableArrayList("result") : null, paramMessage.what);
        }
        return;
      case 6:
        if (paramMessage.what == 600)
        {
          ll.b locala = (ll.b)paramMessage.obj;
          if ((locala != null) && (locala.b != null))
          {
            Bundle localBundle2 = paramMessage.getData();
            if (localBundle2 != null)
            {
              localBundle2.getInt("errorCode");
              lo localAddress = locala.a;
            }
            return;
          }
        }
        else if (paramMessage.what == 602)
        {
          // Kind 6 with what 602: the listener in field b receives the item from field a and the
          // bundle's errorCode; with no bundle nothing is called.
          ll.a_2 localB = (ll.a_2)paramMessage.obj;
          if (localB != null)
          {
            lp.a_2 localListener = localB.b;
            Bundle localBundle = paramMessage.getData();
            if (localBundle != null)
            {
              int k = localBundle.getInt("errorCode");
              localListener.a(localB.a, k);
            }
          }
        }
        return;
      default:
        return;
      }
    }
    catch (Throwable localThrowable)
    {
    }
  }
}
