package com.fendatix.didibaba.router;

import com.fendatix.corelib.router.LocalRouterConnectService;

/**
 * Connects other processes to the main process's router.
 */
public class MainRouterConnectService extends LocalRouterConnectService {
}
