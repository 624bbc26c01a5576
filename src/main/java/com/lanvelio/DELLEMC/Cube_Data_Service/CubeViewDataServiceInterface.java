/*
 * Callback that receives the raw reply string from a cube view data request.
 */
package com.lanvelio.DELLEMC.Cube_Data_Service;

public interface CubeViewDataServiceInterface {
    void cubeViewDataService_CubeViewAndDefinition(String dsDataResponse);
}
