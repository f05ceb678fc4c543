precision mediump float;
varying mediump vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform float strength;
void main()
{
    vec4 original = texture2D(inputImageTexture, textureCoordinate);
    // black and white with a little more contrast
    float grey = dot(original.rgb, vec3(0.299, 0.587, 0.114));
    grey = clamp((grey - 0.5) * 1.2 + 0.5, 0.0, 1.0);
    gl_FragColor = vec4(mix(original.rgb, vec3(grey), strength), original.a);
}
