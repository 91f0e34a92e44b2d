/* Stand-in for EasyProtectorLib's EmulatorCheckCallback: receives what the emulator check found. */
package com.lahm.library;

public interface EmulatorCheckCallback {
    void findEmulator(String emulatorInfo);
}
