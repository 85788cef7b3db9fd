package com.mivevik.video;

/**
 * When run, sets the activity's backPressedOnce flag back to false.
 */
class TutorialResetTask
  implements Runnable
{
  final TutorialActivity activity;
  
  TutorialResetTask(TutorialActivity activity)
  {
    this.activity = activity;
  }
  
  public void run()
  {
    this.activity.backPressedOnce = false;
  }
}
