precision mediump float;
varying mediump vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform float strength;
void main()
{
    vec4 original = texture2D(inputImageTexture, textureCoordinate);
    // cool, bright tint with a soft vignette
    vec3 texel = original.rgb * vec3(0.92, 1.0, 1.12) + vec3(0.04);
    vec2 tc = (2.0 * textureCoordinate) - 1.0;
    texel *= 1.0 - 0.25 * dot(tc, tc);
    gl_FragColor = vec4(mix(original.rgb, clamp(texel, 0.0, 1.0), strength), original.a);
}
