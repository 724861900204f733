package com.fendatix.base.activity;

/**
 * Base of activities that host fragments.
 */
public abstract class DkBaseFragmentActivity extends DkBaseActivity {
}
