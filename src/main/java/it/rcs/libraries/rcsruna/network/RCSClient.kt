package it.rcs.libraries.rcsruna.network

import it.rcs.libraries.rcsruna.models.ActivateAccountRequest
import it.rcs.libraries.rcsruna.models.ActivateAccountResponse
import it.rcs.libraries.rcsruna.models.GetUserDataRequest
import it.rcs.libraries.rcsruna.models.GetUserDataResponse
import it.rcs.libraries.rcsruna.models.HelloResponse
import it.rcs.libraries.rcsruna.models.HelloUserLoggedRequest
import it.rcs.libraries.rcsruna.models.HelloUserLoggedResponse
import it.rcs.libraries.rcsruna.models.LoginRequest
import it.rcs.libraries.rcsruna.models.LoginResponse
import it.rcs.libraries.rcsruna.models.LogoutRequest
import it.rcs.libraries.rcsruna.models.PasswordRecoveryRequest
import it.rcs.libraries.rcsruna.models.RefreshTokenRequest
import it.rcs.libraries.rcsruna.models.RefreshTokenResponse
import it.rcs.libraries.rcsruna.models.SigninRequest
import it.rcs.libraries.rcsruna.models.SigninResponse
import it.rcs.libraries.rcsruna.models.SocialLoginRequest
import it.rcs.libraries.rcsruna.models.StatusResponse
import it.rcs.libraries.rcsruna.models.SubscribeAndUpdateUserRequest
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Url

/**
 * Defines all the groups APIs.
 */
internal interface RCSClient {

    /**
     * Executes user sign-in on user data DB.
     *
     * @param endpoint        The url of the endpoint.
     * @param headers         The HTTP headers for request.
     * @param signinRequest The body of the HTTP request.
     *
     * @return The response, containing the deserialized response's body from the server.
     *
     *
     */
    @POST
    fun signin(
        @HeaderMap headers: Map<String, String> = getHeaders(),
        @Url endpoint: String?,
        @Body signinRequest: SigninRequest?,
    ): Call<SigninResponse>


    /**
     * Executes user login on user data DB.
     *
     * @param endpoint        The url of the endpoint.
     * @param headers         The HTTP headers for request.
     * @param loginRequest The body of the HTTP request.
     *
     * @return The response, containing the deserialized response's body from the server.
     *
     */
    @POST
    fun login(
        @HeaderMap headers: Map<String, String> = getHeaders(),
        @Url endpoint: String?,
        @Body loginRequest: LoginRequest?,
    ): Call<LoginResponse>


    /**
     * Executes user login from social provider.
     *
     * @param endpoint        The url of the endpoint.
     * @param headers         The HTTP headers for request.
     * @param socialLoginRequest The body of the HTTP request.
     *
     * @return The response, containing the deserialized response's body from the server.
     *
     */
    @POST
    fun socialLogin(
        @HeaderMap headers: Map<String, String> = getHeaders(),
        @Url endpoint: String?,
        @Body socialLoginRequest: SocialLoginRequest?,
    ): Call<LoginResponse>


    /**
     * Activates an account previously created on platform.
     *
     * @param endpoint        The url of the endpoint.
     * @param headers         The HTTP headers for request.
     * @param userData        The user's data to activate the account.
     *
     */
    @POST
    fun activateAccount(
        @HeaderMap headers: Map<String, String> = getHeaders(),
        @Url endpoint: String?,
        @Body userData: ActivateAccountRequest,
    ): Call<ActivateAccountResponse>

    /**
     * Returns some informations about the provider passed as a parameter.
     *
     * @param headers         The HTTP headers for request.
     * @param providerId        The identifier of the provider.
     * @return Informations about the provider.
     *
     */
    @GET("/rsle/idmgmt/{providerId}/hello.json")
    fun getUrls(
        @HeaderMap headers: Map<String, String> = getHeaders(),
        @Path("providerId") providerId: String,
    ): Call<HelloResponse>

    /**
     * Returns some informations about the provider passed as a parameter, for a logged user.
     *
     * @param headers         The HTTP headers for request.
     * @param providerId        The identifier of the provider.
     * @param userLoggedData     The data of the logged user.
     *
     * @return Informations about the provider.
     *
     */
    @POST("/rsle/idmgmt/{providerId}/hello.json")
    fun getUserLoggedUrls(
        @HeaderMap headers: Map<String, String> = getHeaders(),
        @Path("providerId") providerId: String,
        @Body userLoggedData: HelloUserLoggedRequest,
    ): Call<HelloUserLoggedResponse>

    /**
     * Retrieves the user's data.
     *
     * @param endpoint        The url of the endpoint.
     * @param headers         The HTTP headers for request.
     * @param userData        The data identifying the user.
     *
     */
    @POST
    fun getUserData(
        @HeaderMap headers: Map<String, String> = getHeaders(),
        @Url endpoint: String?,
        @Body userData: GetUserDataRequest,
    ): Call<GetUserDataResponse>

    /**
     * Executes user subscribe and updates user's data on user data DB.
     *
     * @param endpoint        The url of the endpoint.
     * @param headers         The HTTP headers for request.
     * @param userData        The data of the user to update, including user's credentials.
     *
     */
    @POST
    fun subscribeAndUpdateUserData(
        @HeaderMap headers: Map<String, String> = getHeaders(),
        @Url endpoint: String?,
        @Body userData: SubscribeAndUpdateUserRequest,
    ): Call<StatusResponse>



    /**
     * Executes user logout.
     *
     * @param endpoint        The url of the endpoint.
     * @param headers         The HTTP headers for request.
     * @param logoutData      The data of the user to logout.
     *
     */
    @POST
    fun logout(
        @HeaderMap headers: Map<String, String> = getHeaders(),
        @Url endpoint: String?,
        @Body logoutData: LogoutRequest,
    ): Call<StatusResponse>



    /**
     * Executes, on platform, the password's recovery for a user.
     *
     * @param endpoint        The url of the endpoint.
     * @param headers         The HTTP headers for request.
     * @param passwordRecoveryData      The data of the user to recover the password.
     *
     */
    @POST
    fun passwordRecovery(
        @HeaderMap headers: Map<String, String> = hashMapOf("Content-Type" to "application/json;charset=utf-8"),
        @Url endpoint: String?,
        @Body passwordRecoveryData: PasswordRecoveryRequest,
    ): Call<ResponseBody>



    /**
     * Executes, on platform, the refresh token process.
     *
     * @param endpoint        The url of the endpoint.
     * @param headers         The HTTP headers for request.
     * @param refreshTokenData  The data of the user to refresh the token
     *
     */
    @POST
    fun refreshToken(
        @HeaderMap headers: Map<String, String> = getHeaders(),
        @Url endpoint: String?,
        @Body refreshTokenData: RefreshTokenRequest,
    ): Call<RefreshTokenResponse>

}
