/*
 * Sign-in screen. Email and password are held in rememberSaveable locals and handed to
 * AuthViewModel on login, register or continueOffline. The view model's uiState drives the error
 * text, the enabled state of the buttons and the spinner. When uiState reports loggedIn, an effect
 * makes home the graph's start and navigates there, removing this screen from the back stack.
 */
package com.android.asthmadiary.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.android.asthmadiary.ui.viewmodels.AuthViewModel

/**
 * hiltViewModel scopes the AuthViewModel to this destination's back stack entry.
 */
@Composable
fun AuthScreen(navController: NavController, viewModel: AuthViewModel = hiltViewModel()) {
    val state by viewModel.uiState.collectAsState()
    // rememberSaveable keeps the typed text across configuration changes; the password is kept the
    // same way.
    var email by rememberSaveable { mutableStateOf("") }
    var password by rememberSaveable { mutableStateOf("") }

    // Once a session exists, home replaces auth, as the graph's start too, so Back does not return
    // here and the bottom bar's tabs pop to home.
    LaunchedEffect(state.loggedIn) {
        // The effect is keyed on loggedIn, so it reruns only when that value changes; the check
        // skips the run for false.
        if (state.loggedIn) {
            // The start destination is changed before navigating, so later pops to the graph's
            // start land on home rather than auth.
            navController.graph.setStartDestination("home")
            navController.navigate("home") {
                // inclusive = true removes the auth entry itself, not only the entries above it.
                popUpTo("auth") { inclusive = true }
            }
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppScreenGradient())
            .verticalScroll(rememberScrollState())
            .imePadding()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Kept compact so every button fits a small screen without scrolling.
        Text("Дневник астмы", style = MaterialTheme.typography.headlineMedium)

        OutlinedTextField(
            value = email,
            onValueChange = { email = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Email") },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
            singleLine = true
        )
        OutlinedTextField(
            value = password,
            onValueChange = { password = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Пароль") },
            visualTransformation = PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
            singleLine = true
        )

        // The error text appears only while uiState holds a non-null error.
        state.error?.let {
            Text(it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodyMedium)
        }

        // All three buttons are disabled while isLoading is true, so this screen cannot start a
        // second request before the first finishes.
        Button(
            onClick = { viewModel.login(email, password) },
            modifier = Modifier.fillMaxWidth(),
            enabled = !state.isLoading
        ) { Text("Войти") }
        OutlinedButton(
            onClick = { viewModel.register(email, password) },
            modifier = Modifier.fillMaxWidth(),
            enabled = !state.isLoading
        ) { Text("Зарегистрироваться") }
        // Only the email is passed here; the typed password is not used by the offline path.
        TextButton(
            onClick = { viewModel.continueOffline(email) },
            enabled = !state.isLoading
        ) { Text("Продолжить офлайн") }

        // The spinner is added below the buttons only while loading, so the layout grows by one
        // item during a request.
        if (state.isLoading) {
            CircularProgressIndicator()
        }
    }
}
