/*
 * Hosts three tab pages in one container and switches between them with the tab views. Each page
 * fragment is created with the activity and added to the container the first time it is shown.
 * Later switches only hide the current page and show the chosen one, so pages stay in memory
 * between switches. On recreation, the fragments the system restored are removed first, so the new
 * instances are the only pages in the container. After each switch, only the tapped tab is marked
 * selected.
 */
package com.selmeno.vtt.ui;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.selmeno.vtt.R;
import com.selmeno.vtt.databinding.ActivityMainBinding;
import com.selmeno.vtt.ui.home.HomeFragment;
import com.selmeno.vtt.ui.library.LibraryFragment;
import com.selmeno.vtt.ui.my.MyFragment;
import com.selmeno.vtt.utils.ActivityUtils;

public class MainActivity extends AppCompatActivity {

    private ActivityMainBinding binding;
    private final Fragment homeFragment = new HomeFragment();
    private final Fragment libraryFragment = new LibraryFragment();
    private final Fragment myFragment = new MyFragment();
    /**
     * Null until the first showFragment call in onCreate.
     */
    private Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // 重建时移除系统恢复的旧页面，下面重新添加
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                transaction.remove(fragment);
            }
            // commitNow runs the removal before setContentView and the first showFragment, so
            // restored copies cannot sit in the container beside the new pages.
            transaction.commitNow();
        }
        ActivityUtils.initStatusBar(getWindow(), this);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        binding.homeView.setOnClickListener(v -> showFragment(homeFragment, v));
        binding.libraryView.setOnClickListener(v -> showFragment(libraryFragment, v));
        binding.myView.setOnClickListener(v -> showFragment(myFragment, v));
        showFragment(homeFragment, binding.homeView);
    }

    /**
     * 切换页面：首次显示时添加，之后只隐藏和显示
     */
    private void showFragment(Fragment fragment, View tab) {
        // Tapping the tab that is already shown does nothing.
        if (fragment == currentFragment) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.container, fragment);
        }
        // Committing synchronously makes isAdded() true by the next switch, so a page is never
        // added twice.
        transaction.commitNow();
        currentFragment = fragment;
        binding.homeView.setSelected(tab == binding.homeView);
        binding.libraryView.setSelected(tab == binding.libraryView);
        binding.myView.setSelected(tab == binding.myView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding = null;
    }
}
