package com.garratra.hearing.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class ToAdvancedClickListener implements View.OnClickListener {
    final NoiseTestFragment fragment;

    ToAdvancedClickListener(NoiseTestFragment noiseFragment)
    {
        this.fragment = noiseFragment;
    }

    public void onClick(View v)
    {
        Intent intent = new Intent(fragment.getActivity(), TestAdvancedActivity.class);

        Bundle bundle = new Bundle();
        bundle.putStringArray("left", ChooseHeadsetFragment.leftLabels);
        bundle.putStringArray("right", ChooseHeadsetFragment.rightLabels);
        intent.putExtras(bundle);

        fragment.startActivity(intent);

        fragment.getActivity().finish();
    }
}
